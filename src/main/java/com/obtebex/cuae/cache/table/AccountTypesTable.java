/*
 * Names the cached account types table and its two columns, the type name and its transaction
 * code.
 */
package com.obtebex.cuae.cache.table;

public interface AccountTypesTable extends Table {
    public final static String TABLE_NAME = "account_types";

    //Columns
    public final static String NAME = "name";
    public final static String TRANS_CODE = "trans_code";
}
