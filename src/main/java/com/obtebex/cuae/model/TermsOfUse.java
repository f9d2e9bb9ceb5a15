package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.obtebex.cuae.cache.table.TermsTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The terms of use, as one HTML body.
 */
public class TermsOfUse implements Resource {

	private static final String KEY_BODY = "body";

	private String body;

	/**
	 * "body" is required.
	 */
	public TermsOfUse(JSONObject jsonObject) throws JSONException {
		setBody(jsonObject.getString(KEY_BODY));
	}

	public TermsOfUse(Cursor cursor) {
		setBody(cursor.getString(cursor.getColumnIndexOrThrow(TermsTable.BODY)));
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(TermsTable.BODY, getBody());
		return values;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

}
