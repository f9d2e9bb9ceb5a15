/*
 * Names the cached media items table; its ID constant maps to the column "external_id", beside
 * title, description, content type, thumbnail URL and URL.
 */
package com.obtebex.cuae.cache.table;

public interface MediaItemsTable extends Table {
    public final static String TABLE_NAME = "media_items";

    //Columns
    public final static String ID = "external_id";
    public final static String TITLE = "title";
    public final static String DESCRIPTION = "description";
    public final static String CONTENT_TYPE = "content_type";
    public final static String THUMB_URL = "thumb_url";
    public final static String URL = "url";
}
