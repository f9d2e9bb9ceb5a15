package com.obtebex.cuae.cache.table;

/**
 * Table for social media channels for locations
 */
public interface SocialMediaTable extends Table {

	/**
	 * The column names match SharedNetworkTable; only TABLE_NAME tells them apart.
	 */
	public static final String TABLE_NAME = "social_media";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String URL = "url";
	public static final String ICON_URL = "icon_url";
	
}
