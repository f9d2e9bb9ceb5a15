/*
 * Names the cached device settings table, which holds a single account list column.
 */
package com.obtebex.cuae.cache.table;

public interface CachetDeviceSettingsTable extends Table {
    public static final String TABLE_NAME = "cachet_device_settings";

    //Columns
    public final static String ACCOUNT_LIST = "account_list";
}
