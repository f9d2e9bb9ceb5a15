package com.obtebex.cuae.cache.table;

/**
 * Table for Shared ATM networks for locations
 */
public interface SharedNetworkTable extends Table {

	/**
	 * The column names match SocialMediaTable exactly; only TABLE_NAME separates the two.
	 */
	public static final String TABLE_NAME = "shared_network";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String URL = "url";
	public static final String ICON_URL = "icon_url";
	
}
