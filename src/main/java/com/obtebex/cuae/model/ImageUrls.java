/*
 * Holds four image URLs, one each for mobile and tablet in portrait and landscape, and copies them
 * between JSON, a database row, ContentValues and a Parcel. The JSON keys and the database column
 * names are the same four strings, though the constants are used only for JSON. It implements only
 * Parcelable, so its toContentValues is a plain method rather than an override.
 */
package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUrls implements Parcelable {
    public static final String KEY_MOBILE_PORTRAIT = "mobile_portrait";

    public static final String KEY_MOBILE_LANDSCAPE = "mobile_landscape";

    public static final String KEY_TABLET_PORTRAIT = "tablet_portrait";

    public static final String KEY_TABLET_LANDSCAPE = "tablet_landscape";

    private String mobilePortraitUrl;

    private String mobileLandscapeUrl;

    private String tabletPortraitUrl;

    private String tabletLandscapeUrl;

    public ImageUrls() {

    }

    /**
     * Needs all four columns; getColumnIndexOrThrow throws IllegalArgumentException if any of them
     * is absent.
     */
    public ImageUrls(Cursor c) {
        this.setMobilePortraitUrl(c.getString(c
            .getColumnIndexOrThrow("mobile_portrait")));
        this.setMobileLandscapeUrl(c.getString(c
            .getColumnIndexOrThrow("mobile_landscape")));
        this.setTabletPortraitUrl(c.getString(c
            .getColumnIndexOrThrow("tablet_portrait")));
        this.setTabletLandscapeUrl(c.getString(c
            .getColumnIndexOrThrow("tablet_landscape")));
    }

    /**
     * All four keys are required, and getString throws JSONException for a missing one, so no
     * partly built object is returned.
     */
    public ImageUrls(JSONObject jSONObject) throws JSONException {
        this.setMobilePortraitUrl(jSONObject.getString(KEY_MOBILE_PORTRAIT));
        this.setMobileLandscapeUrl(jSONObject.getString(KEY_MOBILE_LANDSCAPE));
        this.setTabletPortraitUrl(jSONObject.getString(KEY_TABLET_PORTRAIT));
        this.setTabletLandscapeUrl(jSONObject.getString(KEY_TABLET_LANDSCAPE));
    }

    /**
     * Private because only CREATOR rebuilds instances from a Parcel. It reads in the same order
     * writeToParcel writes: mobile portrait, mobile landscape, tablet portrait, tablet landscape.
     */
    private ImageUrls(Parcel p) {
        this.setMobilePortraitUrl((String) p.readValue(String.class.getClassLoader()));
        this.setMobileLandscapeUrl((String) p.readValue(String.class.getClassLoader()));
        this.setTabletPortraitUrl((String) p.readValue(String.class.getClassLoader()));
        this.setTabletLandscapeUrl((String) p.readValue(String.class.getClassLoader()));
    }

    /**
     * The put order here differs from the Parcel order, which does not matter because
     * ContentValues is keyed by column name.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put("mobile_landscape", this.getMobileLandscapeUrl());
        contentValues.put("mobile_portrait", this.getMobilePortraitUrl());
        contentValues.put("tablet_landscape", this.getTabletLandscapeUrl());
        contentValues.put("tablet_portrait", this.getTabletPortraitUrl());

        return contentValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the read order in the Parcel constructor; writeValue also keeps
        // null URLs as null.
        dest.writeValue(this.getMobilePortraitUrl());
        dest.writeValue(this.getMobileLandscapeUrl());
        dest.writeValue(this.getTabletPortraitUrl());
        dest.writeValue(this.getTabletLandscapeUrl());
    }

    public String getMobilePortraitUrl() {
        return mobilePortraitUrl;
    }

    public void setMobilePortraitUrl(String mobilePortraitUrl) {
        this.mobilePortraitUrl = mobilePortraitUrl;
    }

    public String getMobileLandscapeUrl() {
        return mobileLandscapeUrl;
    }

    public void setMobileLandscapeUrl(String mobileLandscapeUrl) {
        this.mobileLandscapeUrl = mobileLandscapeUrl;
    }

    public String getTabletPortraitUrl() {
        return tabletPortraitUrl;
    }

    public void setTabletPortraitUrl(String tabletPortraitUrl) {
        this.tabletPortraitUrl = tabletPortraitUrl;
    }

    public String getTabletLandscapeUrl() {
        return tabletLandscapeUrl;
    }

    public void setTabletLandscapeUrl(String tabletLandscapeUrl) {
        this.tabletLandscapeUrl = tabletLandscapeUrl;
    }

    public static final Parcelable.Creator<ImageUrls> CREATOR = new Parcelable.Creator<ImageUrls>() {

        @Override
        public ImageUrls createFromParcel(Parcel in) {
            return new ImageUrls(in);
        }

        @Override
        public ImageUrls[] newArray(int size) {
            return new ImageUrls[size];
        }

    };


}
