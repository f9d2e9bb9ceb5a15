/*
 * Declares no id column, so rows here carry only the _id key inherited from Table beside the name
 * and disclaimer columns.
 */
package com.obtebex.cuae.cache.table;

/**
 * Cached Rates Group content
 */
public interface RatesGroupTable extends Table {
	
	public static final String TABLE_NAME = "table_rates_group";
	public static final String NAME = "name";
	public static final String DISCLAIMER_PROMPT = "disclaimerPrompt";
	public static final String DISCLAIMER_TEXT = "disclaimerText";
	
}
