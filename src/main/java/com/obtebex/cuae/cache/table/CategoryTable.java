/*
 * Names the category cache table and its single title column.
 */
package com.obtebex.cuae.cache.table;

public interface CategoryTable extends Table {
    public final static String TABLE_NAME = "table_category";
    public final static String TITLE = "title";
}
