/*
 * Names the location options table, which stores name and value pairs.
 */
package com.obtebex.cuae.cache.table;

public interface LocationOptionsTable extends Table {
    public final static String TABLE_NAME = "location_options";
    public final static String NAME = "name";
    public final static String VALUE = "value";
}
