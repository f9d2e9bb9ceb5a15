/*
 * Models a custom screen (id, tab name, content, an optional background image link and a toolbar
 * flag). It is parsed from server JSON, read from a database row and written back as ContentValues
 * under the same column names the cursor constructor reads.
 */
package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomScreen implements Resource {

	private static final String KEY_ID = "id";
	private static final String KEY_TAB_NAME = "tab_name";
	private static final String KEY_CONTENT = "content";
	private static final String KEY_BACKGROUND_IMAGE_URL = "background_image_url";
	private static final String KEY_SHOW_BROWSER_TOOLBAR = "show_browser_toolbar";

	private int id;
	private String tabName;
	private String content;
	private String backgroundImageUrl;
	private boolean showBrowserToolbar;

	public CustomScreen() {

	}

	/**
	 * All keys except background_image_url are required and throw JSONException when absent. The
	 * image link is read only when the key is present and not JSON null; otherwise the field stays
	 * null. This check keeps getString from throwing on an absent key.
	 */
	public CustomScreen(JSONObject jsonObject) throws JSONException {
		setId(jsonObject.getInt(KEY_ID));
		setTabName(jsonObject.getString(KEY_TAB_NAME));
		setContent(jsonObject.getString(KEY_CONTENT));
		if (!jsonObject.isNull(KEY_BACKGROUND_IMAGE_URL)) {
			setBackgroundImageUrl(jsonObject
					.getString(KEY_BACKGROUND_IMAGE_URL));
		}
		setShowBrowserToolbar(jsonObject.getBoolean(KEY_SHOW_BROWSER_TOOLBAR));
	}

	public CustomScreen(Cursor cursor) {
		setId(cursor.getInt(cursor
				.getColumnIndexOrThrow("id")));
		setTabName(cursor.getString(cursor
				.getColumnIndexOrThrow("tab_name")));
		setContent(cursor.getString(cursor
				.getColumnIndexOrThrow("content")));
		setBackgroundImageUrl(cursor.getString(cursor
				.getColumnIndexOrThrow("background_image_url")));
		// SQLite stores booleans as 1/0
		setShowBrowserToolbar(cursor.getInt(cursor
				.getColumnIndexOrThrow("show_browser_toolbar")) == 1);
	}

	/**
	 * show_browser_toolbar is put as a Boolean and read back by the cursor constructor as the
	 * integer 1 for true, so the two must stay in step. background_image_url is put as null when
	 * the JSON had no image.
	 */
	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("id", getId());
		values.put("tab_name", getTabName());
		values.put("content", getContent());
		values.put("background_image_url",
				getBackgroundImageUrl());
		values.put("show_browser_toolbar",
				isShowBrowserToolbar());
		return values;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBackgroundImageUrl() {
		return backgroundImageUrl;
	}

	public void setBackgroundImageUrl(String backgroundImageUrl) {
		this.backgroundImageUrl = backgroundImageUrl;
	}

	public boolean isShowBrowserToolbar() {
		return showBrowserToolbar;
	}

	public void setShowBrowserToolbar(boolean showBrowserToolbar) {
		this.showBrowserToolbar = showBrowserToolbar;
	}

}
