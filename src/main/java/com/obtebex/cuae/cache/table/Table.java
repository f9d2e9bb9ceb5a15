package com.obtebex.cuae.cache.table;

/**
 * Default interface for tables, contains default columns
 */
public interface Table {

	/**
	 * The unique ID for a row.
	 */
	public static final String _ID 	= "_id";
	
}
