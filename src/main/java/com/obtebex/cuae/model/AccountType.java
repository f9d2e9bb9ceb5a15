/*
 * Maps an account type between a server JSON object, a database row and ContentValues, holding a
 * display name and a code. The code comes from the JSON key "cachet_id" but is stored and read
 * back under the column "trans_code", so the cursor constructor and toContentValues must keep that
 * column name in step.
 */
package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountType implements Resource {

	public static final String TAG = AccountType.class.getSimpleName();

	private static final String KEY_NAME = "name";
	private static final String KEY_CODE = "cachet_id";

	private String name;
	private String code;

	public AccountType() {

	}

	/**
	 * Both keys are required; a missing one throws JSONException.
	 */
	public AccountType(JSONObject jsonObject) throws JSONException {
		setName(jsonObject.getString(KEY_NAME));
		setCode(jsonObject.getString(KEY_CODE));
	}

	public AccountType(Cursor cursor) {
		setName(cursor.getString(cursor
				.getColumnIndexOrThrow("name")));
		setCode(cursor.getString(cursor
				.getColumnIndexOrThrow("trans_code")));
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("name", getName());
		values.put("trans_code", getCode());
		return values;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
