package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.obtebex.cuae.cache.table.ElleLixSettingsTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device security ("ellelix") settings of the manifest: one integer level per check.
 */
public class ElleLixSettings implements Resource {

	private static final String KEY_ROOT = "root";
	private static final String KEY_ACCESSIBILITY = "accessibility";
	private static final String KEY_ADB = "adb";
	private static final String KEY_KEYBOARD = "keyboard";
	private static final String KEY_KILL_BACKGROUND = "kill_background";

	private int root;
	private int accessibility;
	private int adb;
	private int keyboard;
	private int killBackground;

	/**
	 * All five keys are required, and a missing one throws JSONException.
	 */
	public ElleLixSettings(JSONObject jsonObject) throws JSONException {
		setRoot(jsonObject.getInt(KEY_ROOT));
		setAccessibility(jsonObject.getInt(KEY_ACCESSIBILITY));
		setAdb(jsonObject.getInt(KEY_ADB));
		setKeyboard(jsonObject.getInt(KEY_KEYBOARD));
		setKillBackground(jsonObject.getInt(KEY_KILL_BACKGROUND));
	}

	public ElleLixSettings(Cursor cursor) {
		setRoot(cursor.getInt(cursor.getColumnIndexOrThrow(ElleLixSettingsTable.ROOT)));
		setAccessibility(cursor.getInt(cursor.getColumnIndexOrThrow(ElleLixSettingsTable.ACCESSIBILITY)));
		setAdb(cursor.getInt(cursor.getColumnIndexOrThrow(ElleLixSettingsTable.ADB)));
		setKeyboard(cursor.getInt(cursor.getColumnIndexOrThrow(ElleLixSettingsTable.KEYBOARD)));
		setKillBackground(cursor.getInt(cursor.getColumnIndexOrThrow(ElleLixSettingsTable.KILL_BACKGROUND)));
	}

	/**
	 * ElleLixSettingsTable.ID is not written: the table has no "id" column.
	 */
	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(ElleLixSettingsTable.ROOT, getRoot());
		values.put(ElleLixSettingsTable.ACCESSIBILITY, getAccessibility());
		values.put(ElleLixSettingsTable.ADB, getAdb());
		values.put(ElleLixSettingsTable.KEYBOARD, getKeyboard());
		values.put(ElleLixSettingsTable.KILL_BACKGROUND, getKillBackground());
		return values;
	}

	public int getRoot() {
		return root;
	}

	public void setRoot(int root) {
		this.root = root;
	}

	public int getAccessibility() {
		return accessibility;
	}

	public void setAccessibility(int accessibility) {
		this.accessibility = accessibility;
	}

	public int getAdb() {
		return adb;
	}

	public void setAdb(int adb) {
		this.adb = adb;
	}

	public int getKeyboard() {
		return keyboard;
	}

	public void setKeyboard(int keyboard) {
		this.keyboard = keyboard;
	}

	public int getKillBackground() {
		return killBackground;
	}

	public void setKillBackground(int killBackground) {
		this.killBackground = killBackground;
	}

}
