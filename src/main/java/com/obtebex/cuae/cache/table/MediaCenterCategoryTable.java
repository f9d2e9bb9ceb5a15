/*
 * Names the media categories cache table with columns for a category's id, name and item ids.
 */
package com.obtebex.cuae.cache.table;

public interface MediaCenterCategoryTable extends Table {
    public final static String TABLE_NAME = "media_categories";

    //Columns
    public final static String ID = "id";
    public final static String NAME = "name";
    public final static String ITEM_IDS = "item_ids";
}
