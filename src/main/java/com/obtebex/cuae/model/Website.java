package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.obtebex.cuae.cache.table.WebsitesTable;
import com.obtebex.cuae.model.enums.DisplayOn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web page opened in the app's web view (or an external browser) through
 * "<plugin_schema>://websites/<id>", with how to show it.
 */
public class Website implements Resource {

	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_URL = "url";
	private static final String KEY_ICON_URL = "icon_url";
	private static final String KEY_SHOW_BROWSER_TOOLBAR = "show_browser_toolbar";
	private static final String KEY_DISPLAY_ON = "display_on";
	private static final String KEY_ATTEMPT_TO_SCALE = "attempt_to_scale";
	private static final String KEY_EXTERNAL_BROWSER = "external_browser";

	private Integer id;
	private String name;
	private String url;
	private String iconUrl;
	private boolean showNavigation;
	private DisplayOn displayOn = DisplayOn.BOTH;
	private boolean attemptScale;
	private boolean externalBrowser;

	/**
	 * id, name and url are required. The flags default to false and display_on to BOTH;
	 * icon_url may be absent or null.
	 */
	public Website(JSONObject jsonObject) throws JSONException {
		setId(jsonObject.getInt(KEY_ID));
		setName(jsonObject.getString(KEY_NAME));
		setUrl(jsonObject.getString(KEY_URL));
		if (!jsonObject.isNull(KEY_ICON_URL)) {
			setIconUrl(jsonObject.getString(KEY_ICON_URL));
		}
		setShowNavigation(jsonObject.optBoolean(KEY_SHOW_BROWSER_TOOLBAR, false));
		if (!jsonObject.isNull(KEY_DISPLAY_ON)) {
			setDisplayOn(DisplayOn.fromId(jsonObject.getString(KEY_DISPLAY_ON)));
		}
		setAttemptScale(jsonObject.optBoolean(KEY_ATTEMPT_TO_SCALE, false));
		setExternalBrowser(jsonObject.optBoolean(KEY_EXTERNAL_BROWSER, false));
	}

	/**
	 * Flags are stored as 1 or 0, and a NULL flag reads as false. display_on is a TEXT column here
	 * and holds the DisplayOn id ("both", ...), not the ordinal used by the link and plugin tables.
	 */
	public Website(Cursor c) {
		setId(c.getInt(c.getColumnIndexOrThrow(WebsitesTable.ID)));
		setName(c.getString(c.getColumnIndexOrThrow(WebsitesTable.NAME)));
		setUrl(c.getString(c.getColumnIndexOrThrow(WebsitesTable.URL)));
		setIconUrl(c.getString(c.getColumnIndexOrThrow(WebsitesTable.ICON_URL)));
		setShowNavigation(c.getInt(c.getColumnIndexOrThrow(WebsitesTable.SHOW_NAVIGATION)) == 1);
		setDisplayOn(DisplayOn.fromId(c.getString(c.getColumnIndexOrThrow(WebsitesTable.DISPLAY_ON))));
		setAttemptScale(c.getInt(c.getColumnIndexOrThrow(WebsitesTable.ATTEMPT_SCALE)) == 1);
		setExternalBrowser(c.getInt(c.getColumnIndexOrThrow(WebsitesTable.EXTERNAL_BROWSER)) == 1);
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(WebsitesTable.ID, getId());
		values.put(WebsitesTable.NAME, getName());
		values.put(WebsitesTable.URL, getUrl());
		values.put(WebsitesTable.ICON_URL, getIconUrl());
		values.put(WebsitesTable.SHOW_NAVIGATION, shouldShowNavigation() ? 1 : 0);
		values.put(WebsitesTable.DISPLAY_ON, getDisplayOn().getId());
		values.put(WebsitesTable.ATTEMPT_SCALE, shouldAttemptScale() ? 1 : 0);
		values.put(WebsitesTable.EXTERNAL_BROWSER, isExternalBrowser() ? 1 : 0);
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * Whether the web view shows its back/forward/refresh toolbar.
	 */
	public boolean shouldShowNavigation() {
		return showNavigation;
	}

	public void setShowNavigation(boolean showNavigation) {
		this.showNavigation = showNavigation;
	}

	/**
	 * Never null.
	 */
	public DisplayOn getDisplayOn() {
		return displayOn;
	}

	public void setDisplayOn(DisplayOn displayOn) {
		this.displayOn = displayOn == null ? DisplayOn.BOTH : displayOn;
	}

	/**
	 * Whether the web view uses a wide viewport to fit the page to the screen.
	 */
	public boolean shouldAttemptScale() {
		return attemptScale;
	}

	public void setAttemptScale(boolean attemptScale) {
		this.attemptScale = attemptScale;
	}

	public boolean isExternalBrowser() {
		return externalBrowser;
	}

	public void setExternalBrowser(boolean externalBrowser) {
		this.externalBrowser = externalBrowser;
	}

}
