/*
 * Holds the table and column names under which mobile banking entries are cached, with the _id row
 * key inherited from Table. Most display settings come in mobile and tablet pairs, a URL and a
 * hidden-toolbar flag for each. The optimization columns pair a script with a stylesheet, each
 * given both a URL and a filename.
 */
package com.obtebex.cuae.cache.table;

public interface MobileBankingTable extends Table {
	
	public static final String TABLE_NAME = "mobile_banking";
	public static final String ID = "id";
	public static final String EXTERNAL_BROWSER = "external_browser";
	public static final String MOBILE_URL = "mobile_url";
	public static final String TABLET_URL = "tablet_url";
	public static final String MOBILE_TOOLBAR_HIDDEN = "mobile_toolbar_hidden";
	public static final String TABLET_TOOLBAR_HIDDEN =  "tablet_toolbar_hidden";
	public static final String MOBILE_OPTIMIZED = "mobile_optimized";
	public static final String SERVICE = "service";
	public static final String OPTIMIZATION_SCRIPT_URL = "optimization_script_url";
	public static final String OPTIMIZATION_STYLES_URL = "optimization_styles_url";
	public static final String OPTIMIZATION_SCRIPT_FILENAME = "optimization_script_filename";
	public static final String OPTIMIZATION_STYLES_FILENAME = "optimization_styles_filename";
	public static final String OPTIMIZATION_INSERTION = "optimization_insertion";
	
	
}
