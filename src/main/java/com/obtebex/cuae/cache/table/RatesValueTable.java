/*
 * Rates value table: each row has a ratesRowId column and a value column, plus the inherited _id.
 */
package com.obtebex.cuae.cache.table;

/**
 * Cached Rates Value content
 */
public interface RatesValueTable extends Table {
	
	public static final String TABLE_NAME = "table_rates_value";
	public static final String RATES_ROW_ID = "ratesRowId";
	public static final String VALUE = "value";
	
}
