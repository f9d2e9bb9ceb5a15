package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.obtebex.cuae.cache.table.PluginTable;
import com.obtebex.cuae.model.enums.DisplayOn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the menu: a plugin with its name, icon and the URI that opens it
 * ("<plugin_schema>://<type>[/<id>]" or a web address). The server keys are snake_case while the
 * plugin table's columns are camelCase (PluginTable).
 */
public class PluginDetail implements Resource {

	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_PRIORITY = "priority";
	private static final String KEY_PLUGIN_TYPE = "plugin_type";
	private static final String KEY_ICON_URL = "icon_url";
	private static final String KEY_URL = "url";
	private static final String KEY_DISPLAY_ON = "display_on";

	private Integer id;
	private String name;
	private Integer priority;
	private String pluginType;
	private Integer categoryId;
	private String iconURL;
	private String url;
	private DisplayOn displayOn;

	/**
	 * id, name, plugin_type and url are required. An absent priority gives 0, an absent or null
	 * icon_url gives "" (the column is NOT NULL), and an absent display_on gives BOTH. The category
	 * id is not in the JSON; it is set when the plugin is stored under its category.
	 */
	public PluginDetail(JSONObject jsonObject) throws JSONException {
		setId(jsonObject.getInt(KEY_ID));
		setName(jsonObject.getString(KEY_NAME));
		setPriority(jsonObject.optInt(KEY_PRIORITY, 0));
		setPluginType(jsonObject.getString(KEY_PLUGIN_TYPE));
		setIconURL(jsonObject.isNull(KEY_ICON_URL) ? "" : jsonObject.getString(KEY_ICON_URL));
		setUrl(jsonObject.getString(KEY_URL));
		setDisplayOn(DisplayOn.fromId(jsonObject.isNull(KEY_DISPLAY_ON) ? null : jsonObject.getString(KEY_DISPLAY_ON)));
	}

	/**
	 * display_on holds the DisplayOn ordinal, as for links.
	 */
	public PluginDetail(Cursor c) {
		setId(c.getInt(c.getColumnIndexOrThrow(PluginTable.ID)));
		setName(c.getString(c.getColumnIndexOrThrow(PluginTable.NAME)));
		setPriority(c.getInt(c.getColumnIndexOrThrow(PluginTable.PRIORITY)));
		setPluginType(c.getString(c.getColumnIndexOrThrow(PluginTable.PLUGIN_TYPE)));
		int categoryIndex = c.getColumnIndexOrThrow(PluginTable.CATEGORY_ID);
		setCategoryId(c.isNull(categoryIndex) ? null : c.getInt(categoryIndex));
		setIconURL(c.getString(c.getColumnIndexOrThrow(PluginTable.ICON_URL)));
		setUrl(c.getString(c.getColumnIndexOrThrow(PluginTable.URL)));
		setDisplayOn(DisplayOn.values()[c.getInt(c.getColumnIndexOrThrow(PluginTable.DISPLAY_ON))]);
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(PluginTable.ID, getId());
		values.put(PluginTable.NAME, getName());
		values.put(PluginTable.PRIORITY, getPriority());
		values.put(PluginTable.PLUGIN_TYPE, getPluginType());
		values.put(PluginTable.CATEGORY_ID, getCategoryId());
		values.put(PluginTable.ICON_URL, getIconURL());
		// the text as received, not the parsed Uri
		values.put(PluginTable.URL, url);
		values.put(PluginTable.DISPLAY_ON, (getDisplayOn() == null ? DisplayOn.BOTH : getDisplayOn()).ordinal());
		return values;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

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

	/**
	 * The PluginMapper type, e.g. "news_items".
	 */
	public String getPluginType() {
		return pluginType;
	}

	public void setPluginType(String pluginType) {
		this.pluginType = pluginType;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public String getIconURL() {
		return iconURL;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	/**
	 * The stored text parsed as a Uri, or null when there is none.
	 */
	public Uri getUrl() {
		return url == null ? null : Uri.parse(url);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public DisplayOn getDisplayOn() {
		return displayOn;
	}

	public void setDisplayOn(DisplayOn displayOn) {
		this.displayOn = displayOn;
	}

}
