/*
 * Constant names for one cached settings table; extending Table adds the _id row key beside the
 * separate id column declared here.
 */
package com.obtebex.cuae.cache.table;

/**
 * Cached Snoop Wall content
 */
public interface ElleLixSettingsTable extends Table {

	public static final String TABLE_NAME = "ElleLixSettingsTable";
	public static final String ID = "id";
	public static final String ADB = "adb";
	public static final String ACCESSIBILITY = "accessibility";
	public static final String KEYBOARD = "keyboard";
	public static final String KILL_BACKGROUND = "kill_background";
	public static final String ROOT = "root";
	
}
