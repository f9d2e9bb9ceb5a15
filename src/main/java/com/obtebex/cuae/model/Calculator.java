package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.obtebex.cuae.cache.table.CalculatorTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One calculator of the calculators plugin. Its id is its kind ("simple_loan", "auto_loan", ...),
 * stored in the text column "id"; the list screen reads it as the name.
 */
public class Calculator implements Resource {

	private static final String KEY_ID = "id";
	private static final String KEY_PRIORITY = "priority";

	private String name;
	private Integer priority;

	/**
	 * "id" is required. "priority" may be absent, which gives 0.
	 */
	public Calculator(JSONObject jsonObject) throws JSONException {
		setName(jsonObject.getString(KEY_ID));
		setPriority(jsonObject.optInt(KEY_PRIORITY, 0));
	}

	public Calculator(Cursor cursor) {
		setName(cursor.getString(cursor.getColumnIndexOrThrow(CalculatorTable.ID)));
		setPriority(cursor.getInt(cursor.getColumnIndexOrThrow(CalculatorTable.PRIORITY)));
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(CalculatorTable.ID, getName());
		values.put(CalculatorTable.PRIORITY, getPriority());
		return values;
	}

	/**
	 * The calculator kind, e.g. "simple_calculator".
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

}
