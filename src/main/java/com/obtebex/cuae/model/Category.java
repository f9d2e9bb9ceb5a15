/*
 * Holds a titled group of plugins, filled either from a JSON object with a plugins array or from a
 * database row plus a plugin list loaded separately. Only the title goes into ContentValues.
 * Plugins are not part of the row, so the cursor constructor needs them passed in.
 */
package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.obtebex.cuae.model.list.PluginList;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Category {

	private static final String KEY_TITLE = "title";
	private static final String KEY_PLUGINS = "plugins";

	private String title;
	private PluginList pluginList;

	public Category() {

	}

	public Category(Cursor cursor, List<PluginDetail> pluginList) {
		setTitle(cursor.getString(cursor
				.getColumnIndexOrThrow("title")));
		setPluginList(new PluginList(pluginList));
	}

	/**
	 * isTablet is passed through to the PluginList built from the plugins array; both keys are
	 * required.
	 */
	public Category(JSONObject jsonObject, boolean isTablet)
			throws JSONException {
		setTitle(jsonObject.getString(KEY_TITLE));
		setPluginList(new PluginList(jsonObject.getJSONArray(KEY_PLUGINS),
				isTablet));
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("title", getTitle());
		return values;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public PluginList getPluginList() {
		return pluginList;
	}

	public void setPluginList(PluginList pluginList) {
		this.pluginList = pluginList;
	}

}
