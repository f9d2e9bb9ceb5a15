package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.obtebex.cuae.cache.table.RatesGroupTable;
import com.obtebex.cuae.model.list.RatesColumnList;
import com.obtebex.cuae.model.list.RatesRowList;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A rates table: a name, a disclaimer, the column headers and the rows. The group row holds only
 * name and disclaimer; RatesGroupProcessor stores and loads the columns and rows in their own
 * tables, keyed by the group's row _id (the local id).
 */
public class RatesGroup implements Parcelable, Resource {

	private static final String KEY_NAME = "name";
	private static final String KEY_DISCLAIMER_PROMPT = "disclaimer_prompt";
	private static final String KEY_DISCLAIMER_TEXT = "disclaimer_text";
	private static final String KEY_COLUMNS = "columns";
	private static final String KEY_ROWS = "rows";

	private Integer localId;
	private String name;
	private String disclaimerPrompt;
	private String disclaimerText;
	private RatesColumnList columns = new RatesColumnList();
	private RatesRowList rows = new RatesRowList();

	/**
	 * name is required. The disclaimer keys may be absent or null, which gives "" (their columns
	 * are NOT NULL); absent columns or rows give empty lists. A group from JSON has no local id.
	 */
	public RatesGroup(JSONObject jsonObject) throws JSONException {
		setName(jsonObject.getString(KEY_NAME));
		setDisclaimerPrompt(jsonObject.isNull(KEY_DISCLAIMER_PROMPT) ? "" : jsonObject.getString(KEY_DISCLAIMER_PROMPT));
		setDisclaimerText(jsonObject.isNull(KEY_DISCLAIMER_TEXT) ? "" : jsonObject.getString(KEY_DISCLAIMER_TEXT));
		if (!jsonObject.isNull(KEY_COLUMNS)) {
			setColumns(new RatesColumnList(jsonObject.getJSONArray(KEY_COLUMNS)));
		}
		if (!jsonObject.isNull(KEY_ROWS)) {
			setRows(new RatesRowList(jsonObject.getJSONArray(KEY_ROWS)));
		}
	}

	/**
	 * Reads the group row only; the columns and rows stay empty until the processor sets them.
	 * The local id is the row's _id.
	 */
	public RatesGroup(Cursor cursor) {
		setLocalId(cursor.getInt(cursor.getColumnIndexOrThrow(RatesGroupTable._ID)));
		setName(cursor.getString(cursor.getColumnIndexOrThrow(RatesGroupTable.NAME)));
		setDisclaimerPrompt(cursor.getString(cursor.getColumnIndexOrThrow(RatesGroupTable.DISCLAIMER_PROMPT)));
		setDisclaimerText(cursor.getString(cursor.getColumnIndexOrThrow(RatesGroupTable.DISCLAIMER_TEXT)));
	}

	/**
	 * Reads in the order writeToParcel writes; the columns and rows travel as plain lists.
	 */
	private RatesGroup(Parcel in) {
		setLocalId((Integer) in.readValue(Integer.class.getClassLoader()));
		setName((String) in.readValue(String.class.getClassLoader()));
		setDisclaimerPrompt((String) in.readValue(String.class.getClassLoader()));
		setDisclaimerText((String) in.readValue(String.class.getClassLoader()));
		ArrayList<RatesColumn> columnList = new ArrayList<RatesColumn>();
		in.readList(columnList, RatesColumn.class.getClassLoader());
		getColumns().setList(columnList);
		ArrayList<RatesRow> rowList = new ArrayList<RatesRow>();
		in.readList(rowList, RatesRow.class.getClassLoader());
		getRows().setList(rowList);
	}

	/**
	 * Only the group's own columns; the local id is assigned by the database.
	 */
	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(RatesGroupTable.NAME, getName());
		values.put(RatesGroupTable.DISCLAIMER_PROMPT, getDisclaimerPrompt());
		values.put(RatesGroupTable.DISCLAIMER_TEXT, getDisclaimerText());
		return values;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(getLocalId());
		dest.writeValue(getName());
		dest.writeValue(getDisclaimerPrompt());
		dest.writeValue(getDisclaimerText());
		dest.writeList(getColumns().getList());
		dest.writeList(getRows().getList());
	}

	/**
	 * The group's row _id, or null for a group not read from the database.
	 */
	public Integer getLocalId() {
		return localId;
	}

	public void setLocalId(Integer localId) {
		this.localId = localId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisclaimerPrompt() {
		return disclaimerPrompt;
	}

	public void setDisclaimerPrompt(String disclaimerPrompt) {
		this.disclaimerPrompt = disclaimerPrompt;
	}

	public String getDisclaimerText() {
		return disclaimerText;
	}

	public void setDisclaimerText(String disclaimerText) {
		this.disclaimerText = disclaimerText;
	}

	/**
	 * Never null.
	 */
	public RatesColumnList getColumns() {
		return columns;
	}

	public void setColumns(RatesColumnList columns) {
		this.columns = columns == null ? new RatesColumnList() : columns;
	}

	/**
	 * Never null.
	 */
	public RatesRowList getRows() {
		return rows;
	}

	public void setRows(RatesRowList rows) {
		this.rows = rows == null ? new RatesRowList() : rows;
	}

	public static final Parcelable.Creator<RatesGroup> CREATOR = new Parcelable.Creator<RatesGroup>() {
		@Override
		public RatesGroup createFromParcel(Parcel in) {
			return new RatesGroup(in);
		}

		@Override
		public RatesGroup[] newArray(int size) {
			return new RatesGroup[size];
		}
	};

}
