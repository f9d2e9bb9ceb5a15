/*
 * Names the home cache table with an id and separate tablet and mobile content columns.
 */
package com.obtebex.cuae.cache.table;

public interface HomeTable extends Table {
    public final static String TABLE_NAME = "table_home";

    //Columns
    public final static String ID = "id";
    public final static String TABLET_CONTENT = "tablet";
    public final static String MOBILE_CONTENT = "mobile";
}
