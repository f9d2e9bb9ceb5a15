/*
 * Names the custom screen cache table and its columns: id, tab name, content, background image URL
 * and a flag for showing the browser toolbar.
 */
package com.obtebex.cuae.cache.table;

public interface CustomScreenTable extends Table {
    public final static String TABLE_NAME = "custom_screen";

    //Columns
    public final static String ID = "id";
    public final static String TAB_NAME = "tab_name";
    public final static String CONTENT = "content";
    public final static String BACKGROUND_IMAGE_URL = "background_image_url";
    public final static String SHOW_BROWSER_TOOLBAR = "show_browser_toolbar";
}
