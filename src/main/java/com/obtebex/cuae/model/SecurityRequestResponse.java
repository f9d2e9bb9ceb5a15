package com.obtebex.cuae.model;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply to a forgotten username or password request, {"message": "..."}.
 */
public class SecurityRequestResponse implements Resource {

	private static final String KEY_MESSAGE = "message";

	private String message;

	/**
	 * An absent or null "message" leaves the message null.
	 */
	public SecurityRequestResponse(JSONObject jsonObject) throws JSONException {
		if (!jsonObject.isNull(KEY_MESSAGE)) {
			setMessage(jsonObject.getString(KEY_MESSAGE));
		}
	}

	/**
	 * Never stored.
	 */
	@Override
	public ContentValues toContentValues() {
		return null;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
