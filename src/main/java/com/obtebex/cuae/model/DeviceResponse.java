/*
 * Parses the server's reply about a registered device into plain fields: device identifier,
 * numeric id, organization id and created and updated timestamps. It is built only from JSON and
 * has no cursor constructor. The timestamps are kept as the raw strings from the response.
 */
package com.obtebex.cuae.model;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceResponse implements Resource {

	public static final String TAG = DeviceResponse.class.getSimpleName();

	private static final String KEY_DEVICE_IDENTIFIER = "device_identifier";
	private static final String KEY_ID = "id";
	private static final String KEY_ORGANIZATION_ID = "organization_id";
	private static final String KEY_CREATED_DATE = "created_at";
	private static final String KEY_UPDATED_DATE = "updated_at";

	private String deviceIdentifier;
	private int id;
	/**
	 * Read with getInt, so the value must fit in an int.
	 */
	private int organizationId;
	private String createdDate;
	private String updatedDate;

	public DeviceResponse() {

	}

	/**
	 * All five keys are required. A missing one throws JSONException before the constructor
	 * returns, so no partly filled instance comes out of it.
	 */
	public DeviceResponse(JSONObject jsonObject) throws JSONException {
		setDeviceIdentifier(jsonObject.getString(KEY_DEVICE_IDENTIFIER));
		setId(jsonObject.getInt(KEY_ID));
		setOrganizationId(jsonObject.getInt(KEY_ORGANIZATION_ID));
		setCreatedDate(jsonObject.getString(KEY_CREATED_DATE));
		setUpdatedDate(jsonObject.getString(KEY_UPDATED_DATE));
	}

	@Override
	public ContentValues toContentValues() {
		return null;
	}

	public String getDeviceIdentifier() {
		return deviceIdentifier;
	}

	public void setDeviceIdentifier(String deviceIdentifier) {
		this.deviceIdentifier = deviceIdentifier;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(int organizationId) {
		this.organizationId = organizationId;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}

}
