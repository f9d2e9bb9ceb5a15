package com.obtebex.cuae.model;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's current manifest version, {"version": n}.
 */
public class ManifestVersion implements Resource {

	private static final String KEY_VERSION = "version";

	private Integer version;

	/**
	 * "version" is required.
	 */
	public ManifestVersion(JSONObject jsonObject) throws JSONException {
		setVersion(jsonObject.getInt(KEY_VERSION));
	}

	/**
	 * Never stored.
	 */
	@Override
	public ContentValues toContentValues() {
		return null;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

}
