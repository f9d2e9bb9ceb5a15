/*
 * Names the news_plugin cache table and its columns, from title, body and summary through the
 * appear_at, disappear_at and date_shown columns; id is separate from _id.
 */
package com.obtebex.cuae.cache.table;

/**
 * Cached News Plugin content
 */
public interface NewsTable extends Table {
	
	public static final String TABLE_NAME = "news_plugin";
	public static final String ID = "id";
	public static final String REPLY_TO = "reply_to";
	public static final String TITLE = "title";
	public static final String BODY = "body";
	public static final String SUMMARY = "summary";
	public static final String ICON_URL = "icon_url";
	public static final String APPEAR_AT = "appear_at";
	public static final String DISAPPEAR_AT = "disappear_at";
	public static final String DATE_SHOWN = "date_shown";
	
}
