/*
 * Names the cached specials table and its columns, with one image URL column for each of four
 * device and orientation pairs. The nested ImageUrls interface holds the same four keys without
 * the _url suffix.
 */
package com.obtebex.cuae.cache.table;

/**
 * Cached Specials content
 */
public interface SpecialsTable extends Table {
	
	public static final String TABLE_NAME = "table_specials";
	public static final String CMS_ID = "cms_id";
	public static final String NAME = "name";
	public static final String URL = "url";
	public static final String SCALE_TYPE = "scale_type";
	public static final String DISPLAY_SECONDS = "display_seconds";
	public static final String TABLET_PORTRAIT_URL = "tablet_portrait_url";
	public static final String TABLET_LANDSCAPE_URL = "tablet_landscape_url";
	public static final String MOBILE_PORTRAIT_URL = "mobile_portrait_url";
	public static final String MOBILE_LANDSCAPE_URL = "mobile_landscape_url";
	
	/**
	 * Members here are implicitly public static final, like those above; each value is the
	 * matching column name minus _url, e.g. tablet_portrait versus tablet_portrait_url.
	 */
	interface ImageUrls {

		public static final String TABLET_PORTRAIT = "tablet_portrait";
		public static final String TABLET_LANDSCAPE = "tablet_landscape";
		public static final String MOBILE_PORTRAIT = "mobile_portrait";
		public static final String MOBILE_LANDSCAPE = "mobile_landscape";
		
	}
	
}
