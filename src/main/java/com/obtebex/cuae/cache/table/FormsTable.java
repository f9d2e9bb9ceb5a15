/*
 * Names the cached forms table: id, the post URL stored in a column named "post", icon URL, hint,
 * components as JSON, and name.
 */
package com.obtebex.cuae.cache.table;

public interface FormsTable extends Table {
    public final static String TABLE_NAME = "forms";

    //Columns
    public final static String ID = "id";
    public final static String POST_URL = "post";
    public final static String ICON_URL = "icon_url";
    public final static String HINT = "hint";
    public final static String COMPONENTS_JSON = "components_json";
    public final static String NAME = "name";
}
