/*
 * Bundles a list of advertisements with the settings that control how they are shown, parsed
 * together from one server JSON object. Only the nested Settings can be written as a database row;
 * the group itself throws when asked for ContentValues.
 */
package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.obtebex.cuae.model.list.AdvertisementList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementGroup implements Resource {

	private Settings settings;
	private AdvertisementList ads;

	public AdvertisementGroup() {

	}

	/**
	 * Expects a settings.advertisements object and a top-level advertisements array; either one
	 * missing throws JSONException.
	 */
	public AdvertisementGroup(JSONObject jsonObject) throws JSONException {
		setSettings(new Settings(jsonObject.getJSONObject("settings")
				.getJSONObject("advertisements")));
		setAds(new AdvertisementList(jsonObject.getJSONArray("advertisements")));
	}

	@Override
	public ContentValues toContentValues() {
		throw new UnsupportedOperationException();
	}

	public Settings getSettings() {
		return settings;
	}

	public void setSettings(Settings settings) {
		this.settings = settings;
	}

	public AdvertisementList getAds() {
		return ads;
	}

	public void setAds(AdvertisementList ads) {
		this.ads = ads;
	}

	public static class Settings implements Resource {

		/**
		 * Values of displayStyle. JSON without display_style falls back to STYLE_ALWAYS (1).
		 */
		public static final int STYLE_ONCE = 0;
		public static final int STYLE_ALWAYS = 1;

		private static final String KEY_DISPLAY_STYLE = "display_style";
		private static final String KEY_RANDOM_CHOICE = "random_choice";
		
		private int displayStyle;
		private boolean randomChoice;
		
		public Settings() {

		}

		public Settings(Cursor cursor) {
			setDisplayStyle(cursor.getInt(cursor
					.getColumnIndexOrThrow("display_style")));
			// SQLite stores booleans as 1/0
			setRandomChoice(cursor.getInt(cursor
					.getColumnIndexOrThrow("random_choice")) == 1);
		}

		/**
		 * Both keys are optional: an empty object gives displayStyle 1 and randomChoice false.
		 */
		public Settings(JSONObject jsonObject) throws JSONException {
			setDisplayStyle(jsonObject.optInt(KEY_DISPLAY_STYLE, STYLE_ALWAYS));
			setRandomChoice(jsonObject.optBoolean(KEY_RANDOM_CHOICE, false));
		}

		/**
		 * random_choice is put as a Boolean, which the cursor constructor reads back as the
		 * integer 1 for true.
		 */
		@Override
		public ContentValues toContentValues() {
			ContentValues values = new ContentValues();
			values.put("display_style", getDisplayStyle());
			values.put("random_choice", isRandomChoice());
			return values;
		}

		public int getDisplayStyle() {
			return displayStyle;
		}

		public void setDisplayStyle(int displayStyle) {
			this.displayStyle = displayStyle;
		}

		public boolean isRandomChoice() {
			return randomChoice;
		}

		public void setRandomChoice(boolean randomChoice) {
			this.randomChoice = randomChoice;
		}

	}

}
