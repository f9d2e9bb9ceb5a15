package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.obtebex.cuae.cache.table.SpecialsTable;
import com.obtebex.cuae.util.DeviceUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A promotion shown as a full-page image in the specials pager; tapping it opens its URL. It has
 * one image per device class and orientation, kept in an ImageUrls whose columns ("mobile_portrait",
 * ...) are those of the specials table (the *_URL constants of SpecialsTable name no real column).
 */
public class Special implements Parcelable, Resource {

	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_URL = "url";
	private static final String KEY_DISPLAY_SECONDS = "display_seconds";
	private static final String KEY_SCALE_TYPE = "scale_type";
	private static final String KEY_IMAGE_URLS = "image_urls";

	/**
	 * Used when no scale type is given or the given one is unknown.
	 */
	private static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.FIT_CENTER;

	private Integer cmsId;
	private String name;
	private String url;
	private ImageUrls imageUrls;
	private ImageView.ScaleType scaleType = DEFAULT_SCALE_TYPE;
	private Integer displayInSeconds;

	/**
	 * name, url and display_seconds are required. id (the CMS id) and image_urls may be absent;
	 * without image_urls the special has no image and is not shown. scale_type is the
	 * android:scaleType number (0 matrix, 1 fitXY, 2 fitStart, 3 fitCenter, 4 fitEnd, 5 center,
	 * 6 centerCrop, 7 centerInside) or its name ("center_crop", "centerCrop").
	 */
	public Special(JSONObject jsonObject) throws JSONException {
		if (!jsonObject.isNull(KEY_ID)) {
			setCmsId(jsonObject.getInt(KEY_ID));
		}
		setName(jsonObject.getString(KEY_NAME));
		setUrl(jsonObject.getString(KEY_URL));
		setDisplayInSeconds(jsonObject.getInt(KEY_DISPLAY_SECONDS));
		if (!jsonObject.isNull(KEY_SCALE_TYPE)) {
			setScaleType(parseScaleType(jsonObject.getString(KEY_SCALE_TYPE)));
		}
		if (!jsonObject.isNull(KEY_IMAGE_URLS)) {
			setImageUrls(new ImageUrls(jsonObject.getJSONObject(KEY_IMAGE_URLS)));
		}
	}

	public Special(Cursor c) {
		int cmsIdIndex = c.getColumnIndexOrThrow(SpecialsTable.CMS_ID);
		setCmsId(c.isNull(cmsIdIndex) ? null : c.getInt(cmsIdIndex));
		setName(c.getString(c.getColumnIndexOrThrow(SpecialsTable.NAME)));
		setUrl(c.getString(c.getColumnIndexOrThrow(SpecialsTable.URL)));
		setDisplayInSeconds(c.getInt(c.getColumnIndexOrThrow(SpecialsTable.DISPLAY_SECONDS)));
		int scaleTypeIndex = c.getColumnIndexOrThrow(SpecialsTable.SCALE_TYPE);
		setScaleType(c.isNull(scaleTypeIndex) ? DEFAULT_SCALE_TYPE : scaleTypeFromOrdinal(c.getInt(scaleTypeIndex)));
		setImageUrls(new ImageUrls(c));
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	private Special(Parcel in) {
		setCmsId((Integer) in.readValue(Integer.class.getClassLoader()));
		setName((String) in.readValue(String.class.getClassLoader()));
		setUrl((String) in.readValue(String.class.getClassLoader()));
		setDisplayInSeconds((Integer) in.readValue(Integer.class.getClassLoader()));
		setScaleType(scaleTypeFromOrdinal(in.readInt()));
		setImageUrls((ImageUrls) in.readValue(ImageUrls.class.getClassLoader()));
	}

	/**
	 * A number is taken as the ordinal; anything else as the name, ignoring case and underscores.
	 */
	private static ImageView.ScaleType parseScaleType(String value) {
		String trimmed = value.trim();
		try {
			return scaleTypeFromOrdinal(Integer.parseInt(trimmed));
		} catch (NumberFormatException e) {
			String wanted = trimmed.replace("_", "").toLowerCase(Locale.US);
			for (ImageView.ScaleType type : ImageView.ScaleType.values()) {
				if (type.name().replace("_", "").toLowerCase(Locale.US).equals(wanted)) {
					return type;
				}
			}
			return DEFAULT_SCALE_TYPE;
		}
	}

	private static ImageView.ScaleType scaleTypeFromOrdinal(int ordinal) {
		ImageView.ScaleType[] types = ImageView.ScaleType.values();
		return ordinal >= 0 && ordinal < types.length ? types[ordinal] : DEFAULT_SCALE_TYPE;
	}

	/**
	 * The image for this device class (tablet or phone) and the current orientation, or null.
	 */
	public String getImageUrl(Context context) {
		if (getImageUrls() == null) {
			return null;
		}
		Resources resources = context.getResources();
		boolean landscape = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		if (DeviceUtil.isTablet(resources)) {
			return landscape ? getImageUrls().getTabletLandscapeUrl() : getImageUrls().getTabletPortraitUrl();
		}
		return landscape ? getImageUrls().getMobileLandscapeUrl() : getImageUrls().getMobilePortraitUrl();
	}

	/**
	 * Whether there is an image to show on this device in its current orientation.
	 */
	public boolean hasImageUrls(Context context) {
		return !TextUtils.isEmpty(getImageUrl(context));
	}

	/**
	 * The image columns are written only when there are image URLs.
	 */
	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(SpecialsTable.CMS_ID, getCmsId());
		values.put(SpecialsTable.NAME, getName());
		values.put(SpecialsTable.URL, getUrl());
		values.put(SpecialsTable.DISPLAY_SECONDS, getDisplayInSeconds());
		values.put(SpecialsTable.SCALE_TYPE, getScaleType().ordinal());
		if (getImageUrls() != null) {
			values.putAll(getImageUrls().toContentValues());
		}
		return values;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(getCmsId());
		dest.writeValue(getName());
		dest.writeValue(getUrl());
		dest.writeValue(getDisplayInSeconds());
		dest.writeInt(getScaleType().ordinal());
		dest.writeValue(getImageUrls());
	}

	public Integer getCmsId() {
		return cmsId;
	}

	public void setCmsId(Integer cmsId) {
		this.cmsId = cmsId;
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

	public ImageUrls getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(ImageUrls imageUrls) {
		this.imageUrls = imageUrls;
	}

	/**
	 * Never null.
	 */
	public ImageView.ScaleType getScaleType() {
		return scaleType;
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType == null ? DEFAULT_SCALE_TYPE : scaleType;
	}

	/**
	 * How long the pager shows this special before turning to the next.
	 */
	public Integer getDisplayInSeconds() {
		return displayInSeconds;
	}

	public void setDisplayInSeconds(Integer displayInSeconds) {
		this.displayInSeconds = displayInSeconds;
	}

	public static final Parcelable.Creator<Special> CREATOR = new Parcelable.Creator<Special>() {
		@Override
		public Special createFromParcel(Parcel in) {
			return new Special(in);
		}

		@Override
		public Special[] newArray(int size) {
			return new Special[size];
		}
	};

}
