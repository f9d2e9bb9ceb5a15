package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.obtebex.cuae.adapter.SocialAdapter;
import com.obtebex.cuae.cache.table.SocialMediaTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A social media channel of the credit union, opened as a web page.
 */
public class SocialMediaItem implements Resource, SocialAdapter.SocialItem {

	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_URL = "url";
	private static final String KEY_ICON_URL = "icon_url";

	private Integer id;
	private String name;
	private String url;
	private String iconUrl;

	/**
	 * id, name and url are required; icon_url may be absent or null.
	 */
	public SocialMediaItem(JSONObject jsonObject) throws JSONException {
		setId(jsonObject.getInt(KEY_ID));
		setName(jsonObject.getString(KEY_NAME));
		setUrl(jsonObject.getString(KEY_URL));
		if (!jsonObject.isNull(KEY_ICON_URL)) {
			setIconUrl(jsonObject.getString(KEY_ICON_URL));
		}
	}

	public SocialMediaItem(Cursor cursor) {
		setId(cursor.getInt(cursor.getColumnIndexOrThrow(SocialMediaTable.ID)));
		setName(cursor.getString(cursor.getColumnIndexOrThrow(SocialMediaTable.NAME)));
		setUrl(cursor.getString(cursor.getColumnIndexOrThrow(SocialMediaTable.URL)));
		setIconUrl(cursor.getString(cursor.getColumnIndexOrThrow(SocialMediaTable.ICON_URL)));
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(SocialMediaTable.ID, getId());
		values.put(SocialMediaTable.NAME, getName());
		values.put(SocialMediaTable.URL, getUrl());
		values.put(SocialMediaTable.ICON_URL, getIconUrl());
		return values;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

}
