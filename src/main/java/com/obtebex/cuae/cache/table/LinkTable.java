/*
 * Names the cached link table and its columns: where a link is displayed, whether it opens in an
 * external browser, its name and its URL.
 */
package com.obtebex.cuae.cache.table;

public interface LinkTable extends Table {
    public final static String TABLE_NAME = "link_plugin";

    //Columns
    public final static String DISPLAY_ON = "display_on";
    public final static String EXTERNAL_BROWSER = "external_browser";
    public final static String NAME = "name";
    public final static String URL = "url";
}
