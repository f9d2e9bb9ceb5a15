/*
 * Extends Form with a form's hint, post target, success message, components text and a portal
 * flag. It moves these between server JSON, a database row, ContentValues and an Android Parcel.
 * Each path first lets Form handle its own part through the matching super call, then adds this
 * class's fields after it.
 */
package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class FormDetails extends Form {

	public static final String KEY_COMPONENTS = "components";
	public static final String KEY_HTTP_POST_URL = "http_post_url";
	public static final String KEY_HINT = "hint";
	public static final String KEY_SUBMIT_SUCCESS_MESSAGE = "submit_success_message";
	public static final String KEY_SEND_TO_PORTAL = "send_to_portal";
	
	private String hint;
	private String postUrl;
	private String submitSuccessMessage;
	private String componentsJson;
	private boolean sendToPortal;

	public FormDetails() {

	}

	/**
	 * components, http_post_url and hint are optional here. Each is set only when its key exists;
	 * otherwise the field stays null.
	 */
	public FormDetails(JSONObject jsonObject) throws JSONException {
		super(jsonObject);
		if (jsonObject.has(KEY_COMPONENTS)) {
			setComponentsJson(jsonObject.getString(KEY_COMPONENTS));
		}
		if (jsonObject.has(KEY_HTTP_POST_URL)) {
			setPostUrl(jsonObject.getString(KEY_HTTP_POST_URL));
		}
		if (jsonObject.has(KEY_HINT)) {
			setHint(jsonObject.getString(KEY_HINT));
		}
	}

	/**
	 * The post target lives in the column named "post" and the components in "components_json",
	 * the same names toContentValues uses.
	 */
	public FormDetails(Cursor cursor) {
		super(cursor);
		setHint(cursor.getString(cursor.getColumnIndexOrThrow("hint")));
		setPostUrl(cursor.getString(cursor.getColumnIndexOrThrow("post")));
		setComponentsJson(cursor.getString(cursor.getColumnIndexOrThrow("components_json")));
	}

	/**
	 * Starts from Form's values, so one row holds the base and detail columns together.
	 */
	@Override
	public ContentValues toContentValues() {
		final ContentValues values = super.toContentValues();
		values.put("components_json", getComponentsJson());
		values.put("hint", getHint());
		values.put("post", getPostUrl());
		return values;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getPostUrl() {
		return postUrl;
	}

	public void setPostUrl(String postUrl) {
		this.postUrl = postUrl;
	}

	public String getSubmitSuccessMessage() {
		return submitSuccessMessage;
	}

	public void setSubmitSuccessMessage(String submitSuccessMessage) {
		this.submitSuccessMessage = submitSuccessMessage;
	}

	public String getComponentsJson() {
		return componentsJson;
	}

	public void setComponentsJson(String componentsJson) {
		this.componentsJson = componentsJson;
	}

	public boolean isSendToPortal() {
		return sendToPortal;
	}

	public void setSendToPortal(boolean sendToPortal) {
		this.sendToPortal = sendToPortal;
	}

	/**
	 * Must read the four strings in exactly the order writeToParcel writes them, after Form has
	 * read its own part. Parcel has no field names, so changing one order without the other shifts
	 * every value.
	 */
	private FormDetails(Parcel parcel) {
		super(parcel);
		setHint(parcel.readString());
		setPostUrl(parcel.readString());
		setSubmitSuccessMessage(parcel.readString());
		setComponentsJson(parcel.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(getHint());
		dest.writeString(getPostUrl());
		dest.writeString(getSubmitSuccessMessage());
		dest.writeString(getComponentsJson());
	}

	/**
	 * Android uses this creator to rebuild instances from a Parcel through the private
	 * constructor.
	 */
	public static final Parcelable.Creator<FormDetails> CREATOR = new Parcelable.Creator<FormDetails>() {

		@Override
		public FormDetails createFromParcel(Parcel source) {
			return new FormDetails(source);
		}

		@Override
		public FormDetails[] newArray(int size) {
			return new FormDetails[size];
		}
		
	};

}
