/*
 * Names the cached websites table. Two constant names differ from the stored names: ATTEMPT_SCALE
 * holds attempt_to_scale and SHOW_NAVIGATION holds show_browser_toolbar.
 */
package com.obtebex.cuae.cache.table;

/**
 * Cached Websites content
 */
public interface WebsitesTable extends Table {
	
	public static final String TABLE_NAME = "websites";
	public static final String ID = "id";
	public static final String EXTERNAL_BROWSER = "external_browser";
	public static final String ATTEMPT_SCALE = "attempt_to_scale";
	public static final String ICON_URL = "icon_url";
	public static final String NAME = "name";
	public static final String URL = "url";
	public static final String DISPLAY_ON = "display_on";
	public static final String SHOW_NAVIGATION = "show_browser_toolbar";
	
}
