package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.obtebex.cuae.cache.table.FormsTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields every form has: id, name and list icon. FormDetails adds the rest.
 */
public abstract class Form implements Parcelable, Resource {

	public static final String KEY_ID = "id";
	public static final String KEY_NAME = "name";
	public static final String KEY_ICON_URL = "icon_url";

	private Integer id;
	private String name;
	private String iconUrl;

	public Form() {
	}

	/**
	 * id and name are required. An absent or null icon_url gives "", since the column is NOT NULL.
	 */
	public Form(JSONObject jsonObject) throws JSONException {
		setId(jsonObject.getInt(KEY_ID));
		setName(jsonObject.getString(KEY_NAME));
		setIconUrl(jsonObject.isNull(KEY_ICON_URL) ? "" : jsonObject.getString(KEY_ICON_URL));
	}

	public Form(Cursor cursor) {
		setId(cursor.getInt(cursor.getColumnIndexOrThrow(FormsTable.ID)));
		setName(cursor.getString(cursor.getColumnIndexOrThrow(FormsTable.NAME)));
		setIconUrl(cursor.getString(cursor.getColumnIndexOrThrow(FormsTable.ICON_URL)));
	}

	/**
	 * Reads the fields writeToParcel writes, in the same order; subclasses read theirs after.
	 */
	protected Form(Parcel parcel) {
		setId((Integer) parcel.readValue(Integer.class.getClassLoader()));
		setName(parcel.readString());
		setIconUrl(parcel.readString());
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(FormsTable.ID, getId());
		values.put(FormsTable.NAME, getName());
		values.put(FormsTable.ICON_URL, getIconUrl());
		return values;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(getId());
		dest.writeString(getName());
		dest.writeString(getIconUrl());
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

}
