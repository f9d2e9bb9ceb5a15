/*
 * Models one advertisement (id, name, link, duration and four image links) that is built from a
 * server JSON object or a database row and turned back into ContentValues. The nested ImageUrls
 * holds one image link per device class and orientation. In the database its four columns sit in
 * the same row as the advertisement, so the outer cursor constructor hands its cursor to ImageUrls
 * and toContentValues writes those columns itself. Both classes define field-by-field equality
 * that treats two nulls as equal.
 */
package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class Advertisement implements Resource {
	
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_URL = "url";
	private static final String KEY_DURATION = "duration";
	private static final String KEY_IMAGE_URLS = "image_urls";
	
	private int id;
	private String name;
	private String url;
	/**
	 * Read with getLong and put as a long, so values beyond int range survive the database round
	 * trip.
	 */
	private long duration;
	private ImageUrls imageUrls;
	
	public Advertisement() {
		
	}
	
	/**
	 * Reads the cursor's current row, so the caller must have moved it onto a row first.
	 * getColumnIndexOrThrow throws IllegalArgumentException for an absent column, so the query
	 * must select all eight columns.
	 */
	public Advertisement(Cursor cursor) {
		setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
		setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
		setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
		setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
		setImageUrls(new ImageUrls(cursor));
	}
	
	/**
	 * Every key is required, including the nested image_urls object and its four keys; any missing
	 * one throws JSONException and no object is returned.
	 */
	public Advertisement(JSONObject jsonObject) throws JSONException {
		setId(jsonObject.getInt(KEY_ID));
		setName(jsonObject.getString(KEY_NAME));
		setUrl(jsonObject.getString(KEY_URL));
		setDuration(jsonObject.getLong(KEY_DURATION));
		setImageUrls(new ImageUrls(jsonObject.getJSONObject(KEY_IMAGE_URLS)));
	}

	/**
	 * Compares id, name, url, duration and imageUrls in that order and stops at the first
	 * difference. For each reference field, two nulls count as equal and null against non-null as
	 * different. For example, equal ids and names but urls "a" and null give false at the url
	 * test, without checking duration.
	 */
	@Override
	public boolean equals(Object other) {

		boolean equals = true; // If it's the same object, it's the same.

		if (this != other) {
			
			if (!(other instanceof Advertisement)) {
				
				equals = false;
				
			} else {
				
				Advertisement item = (Advertisement) other;

				if (getId() != item.getId()) {
					
					equals = false;
					
				} else if ((getName() != null && item.getName() == null) || 
						(getName() == null && item.getName() != null) || 
						(getName() != null && !getName().equals(item.getName()))) {
					
					equals = false;
					
				} else if ((getUrl() != null && item.getUrl() == null) || 
						(getUrl() == null && item.getUrl() != null) || 
						(getUrl() != null && !getUrl().equals(item.getUrl()))) {
					
					equals = false;
					
				} else if (getDuration() != item.getDuration()) {
					
					equals = false;
					
				} else if ((getImageUrls() != null && item.getImageUrls() == null) || 
						(getImageUrls() == null && item.getImageUrls() != null) || 
						(getImageUrls() != null && !getImageUrls().equals(item.getImageUrls()))) {
										
					equals = false;										
						
				}
				
				
			}
		}
		
		return equals;
	}

	/**
	 * Flattens the nested image links into four columns of the same row, using the names the
	 * cursor constructors read. imageUrls must be set before this is called.
	 */
	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("id", getId());
		values.put("name", getName());
		values.put("url", getUrl());
		values.put("duration", getDuration());
		values.put("mobile_portrait", getImageUrls().getMobilePortrait());
		values.put("mobile_landscape", getImageUrls().getMobileLandscape());
		values.put("tablet_portrait", getImageUrls().getTabletPortrait());
		values.put("tablet_landscape", getImageUrls().getTabletLandscape());
		return values;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public ImageUrls getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(ImageUrls imageUrls) {
		this.imageUrls = imageUrls;
	}

	/**
	 * Holds one image link per device class and orientation; equality is per field with the same
	 * null rules as the outer class.
	 */
	public static class ImageUrls {
		
		private static final String KEY_MOBILE_PORTRAIT = "mobile_portrait";
		private static final String KEY_MOBILE_LANDSCAPE = "mobile_landscape";
		private static final String KEY_TABLET_PORTRAIT = "tablet_portrait";
		private static final String KEY_TABLET_LANDSCAPE = "tablet_landscape";
		
		private String mobilePortrait;
		private String mobileLandscape;
		private String tabletPortrait;
		private String tabletLandscape;
		
		public ImageUrls() {
			
		}
		
		/**
		 * Reads four columns from the row the cursor currently points at. When called from the
		 * outer cursor constructor, that is the advertisement's own row.
		 */
		public ImageUrls(Cursor cursor) {
			setMobilePortrait(cursor.getString(cursor.getColumnIndexOrThrow("mobile_portrait")));
			setMobileLandscape(cursor.getString(cursor.getColumnIndexOrThrow("mobile_landscape")));
			setTabletPortrait(cursor.getString(cursor.getColumnIndexOrThrow("tablet_portrait")));
			setTabletLandscape(cursor.getString(cursor.getColumnIndexOrThrow("tablet_landscape")));
		}
		
		/**
		 * All four keys are required; a missing one throws JSONException.
		 */
		public ImageUrls(JSONObject jsonObject) throws JSONException {
			setMobilePortrait(jsonObject.getString(KEY_MOBILE_PORTRAIT));
			setMobileLandscape(jsonObject.getString(KEY_MOBILE_LANDSCAPE));
			setTabletPortrait(jsonObject.getString(KEY_TABLET_PORTRAIT));
			setTabletLandscape(jsonObject.getString(KEY_TABLET_LANDSCAPE));
		}

		public String getMobilePortrait() {
			return mobilePortrait;
		}

		public void setMobilePortrait(String mobilePortrait) {
			this.mobilePortrait = mobilePortrait;
		}

		public String getMobileLandscape() {
			return mobileLandscape;
		}

		public void setMobileLandscape(String mobileLandscape) {
			this.mobileLandscape = mobileLandscape;
		}

		public String getTabletPortrait() {
			return tabletPortrait;
		}

		public void setTabletPortrait(String tabletPortrait) {
			this.tabletPortrait = tabletPortrait;
		}

		public String getTabletLandscape() {
			return tabletLandscape;
		}

		public void setTabletLandscape(String tabletLandscape) {
			this.tabletLandscape = tabletLandscape;
		}

		/**
		 * Checks mobile portrait, mobile landscape, tablet portrait and tablet landscape in that
		 * order and returns false at the first mismatch; two nulls compare equal.
		 */
		@Override
		public boolean equals(Object other) {

			boolean equals = true; // If it's the same object, it's the same.

			if (this != other) {

				if (!(other instanceof ImageUrls)) {

					equals = false;

				} else {

					ImageUrls imageUrlsObject = (ImageUrls) other;

					if ((imageUrlsObject.getMobilePortrait() == null 
							&& getMobilePortrait() != null) 
							|| (imageUrlsObject.getMobilePortrait() != null 
							&& getMobilePortrait() == null) 
							|| (imageUrlsObject.getMobilePortrait() != null
							&& !imageUrlsObject.getMobilePortrait().equals(getMobilePortrait()))) {
						
						equals = false;
						
					} else if ((imageUrlsObject.getMobileLandscape() == null 
							&& getMobileLandscape() != null) 
							|| (imageUrlsObject.getMobileLandscape() != null 
							&& getMobileLandscape() == null) 
							|| (imageUrlsObject.getMobileLandscape() != null
							&& !imageUrlsObject.getMobileLandscape().equals(getMobileLandscape()))) {
						
						equals = false;
						
					} else if ((imageUrlsObject.getTabletPortrait() == null 
							&& getTabletPortrait() != null) 
							|| (imageUrlsObject.getTabletPortrait() != null 
							&& getTabletPortrait() == null) 
							|| (imageUrlsObject.getTabletPortrait() != null
							&& !imageUrlsObject.getTabletPortrait().equals(getTabletPortrait()))) {
						
						equals = false;
						
					} else if ((imageUrlsObject.getTabletLandscape() == null 
							&& getTabletLandscape() != null) 
							|| (imageUrlsObject.getTabletLandscape() != null 
							&& getTabletLandscape() == null) 
							|| (imageUrlsObject.getTabletLandscape() != null
							&& !imageUrlsObject.getTabletLandscape().equals(getTabletLandscape()))) {
						
						equals = false;
						
					}
				}
			}

			return equals;
		}

	}

}
