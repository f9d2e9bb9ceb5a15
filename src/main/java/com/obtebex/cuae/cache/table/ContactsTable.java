/*
 * Names the cached contacts table and its columns: id, title, location id, a global flag, and a
 * contact's type, name and value.
 */
package com.obtebex.cuae.cache.table;

public interface ContactsTable extends Table {
    public final static String TABLE_NAME = "contacts";

    //Columns
    public final static String ID = "id";
    public final static String TITLE = "title";
    public final static String LOCATION_ID = "location_id";
    public final static String GLOBAL = "global";
    public final static String TYPE = "type";
    public final static String NAME = "name";
    public final static String VALUE = "value";
}
