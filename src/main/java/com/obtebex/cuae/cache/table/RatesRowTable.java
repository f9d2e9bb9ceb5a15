/*
 * Rates row table: besides the inherited _id, it declares only ratesGroupId.
 */
package com.obtebex.cuae.cache.table;

/**
 * Cached Rates Row content
 */
public interface RatesRowTable extends Table {
	
	public static final String TABLE_NAME = "table_rates_row";
	public static final String RATES_GROUP_ID = "ratesGroupId";
	
}
