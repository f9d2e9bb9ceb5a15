/*
 * Names the cached rates column table; its ratesGroupId column shares its name with the one in the
 * rates row table.
 */
package com.obtebex.cuae.cache.table;

/**
 * Cached Rates Column content
 */
public interface RatesColumnTable extends Table {

	public static final String TABLE_NAME = "table_rates_columns";
	public static final String RATES_GROUP_ID = "ratesGroupId";
	public static final String TITLE = "title";
	public static final String WIDTH = "width";

}
