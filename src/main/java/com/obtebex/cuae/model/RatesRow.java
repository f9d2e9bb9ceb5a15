package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of a rates table: one value per column, in column order.
 */
public class RatesRow implements Parcelable, Resource {

	private static final String KEY_VALUES = "values";

	private List<String> values = new ArrayList<String>();

	public RatesRow() {
	}

	/**
	 * "values" is required; each element is read as a string.
	 */
	public RatesRow(JSONObject jsonObject) throws JSONException {
		JSONArray jsonValues = jsonObject.getJSONArray(KEY_VALUES);
		List<String> list = new ArrayList<String>(jsonValues.length());
		for (int i = 0; i < jsonValues.length(); i++) {
			list.add(jsonValues.getString(i));
		}
		setValues(list);
	}

	private RatesRow(Parcel in) {
		List<String> list = new ArrayList<String>();
		in.readStringList(list);
		setValues(list);
	}

	/**
	 * The row table holds only the row's own id and its group's id, which the caller adds; the
	 * values go to their own table. So this is empty.
	 */
	@Override
	public ContentValues toContentValues() {
		return new ContentValues();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringList(getValues());
	}

	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		this.values = values == null ? new ArrayList<String>() : values;
	}

	public static final Parcelable.Creator<RatesRow> CREATOR = new Parcelable.Creator<RatesRow>() {
		@Override
		public RatesRow createFromParcel(Parcel in) {
			return new RatesRow(in);
		}

		@Override
		public RatesRow[] newArray(int size) {
			return new RatesRow[size];
		}
	};

}
