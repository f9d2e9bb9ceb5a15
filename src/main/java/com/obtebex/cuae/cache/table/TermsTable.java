/*
 * Names the cached table_about table, holding a single body column.
 */
package com.obtebex.cuae.cache.table;

/**
 * Cached About content
 */
public interface TermsTable extends Table {
	
	public static final String TABLE_NAME 	=	"table_about";
	public static final String BODY 	= 	"body";
	
}
