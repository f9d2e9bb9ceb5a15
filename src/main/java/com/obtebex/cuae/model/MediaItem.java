/*
 * Holds one media center entry and moves it between server JSON, a database row, a ContentValues
 * row and an Android Parcel. The server id is stored in the external_id column, not id, and both
 * the row and parcel forms carry all six fields. isContentLink compares the content type with
 * Link, ignoring case, to tell links from other media.
 */
package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaItem implements Parcelable, Resource {

    private static final String KEY_ID = "id";
    private static final String KEY_CONTENT_TYPE = "content_type";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_TITLE = "title";
    private static final String KEY_URL = "url";
    private static final String KEY_THUMB_URL = "thumb_url";

    public static final String CONTENT_LINK = "Link";
    /**
     * Starts as an empty string, so isContentLink returns false when the JSON supplied no content
     * type.
     */
    private String content_type = "";
    private String description;
    private String title;
    private String url;
    private String thumbUrl;
    private Integer id;

    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final String TAG = MediaItem.class.getSimpleName();

    public MediaItem() {

    }

    /**
     * Only thumb_url uses getColumnIndexOrThrow; the other lookups use getColumnIndex, which
     * returns -1 for a missing column instead of throwing.
     */
    public MediaItem(Cursor source) {
        setId(source.getInt(source.getColumnIndex("external_id")));
        setContentType(source.getString(source.getColumnIndex("content_type")));
        setDescription(source.getString(source.getColumnIndex("description")));
        setTitle(source.getString(source.getColumnIndex("title")));
        setUrl(source.getString(source.getColumnIndex("url")));
        setThumbUrl(source.getString(source.getColumnIndexOrThrow("thumb_url")));
    }

    /**
     * Reads in the same order writeToParcel writes: id, content type, description, title, url,
     * thumb url.
     */
    public MediaItem(Parcel in) {
        setId(in.readInt());
        setContentType(in.readString());
        setDescription(in.readString());
        setTitle(in.readString());
        setUrl(in.readString());
        setThumbUrl(in.readString());
    }

    /**
     * title, description and id are required and throw JSONException when missing. content_type
     * and url are read only when present and not JSON null, and a missing thumb_url becomes an
     * empty string through optString.
     */
    public MediaItem(JSONObject jsonObject) throws JSONException {
        setTitle(jsonObject.getString(KEY_TITLE));
        setDescription(jsonObject.getString(KEY_DESCRIPTION));
        setId(jsonObject.getInt(KEY_ID));

        if (!jsonObject.isNull(KEY_CONTENT_TYPE)) {
            setContentType(jsonObject.getString(KEY_CONTENT_TYPE));
        }

        if (!jsonObject.isNull(KEY_URL)) {
            setUrl(jsonObject.getString(KEY_URL));
        }

        setThumbUrl(jsonObject.optString(KEY_THUMB_URL));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeInt unboxes the id, so an item whose id was never set, such as one from the
        // no-argument constructor, throws NullPointerException here.
        out.writeInt(getId());
        out.writeString(getContentType());
        out.writeString(getDescription());
        out.writeString(getTitle());
        out.writeString(getUrl());
        out.writeString(getThumbUrl());
    }

    public static final Parcelable.Creator<MediaItem> CREATOR = new Parcelable.Creator<MediaItem>() {
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    /**
     * Matches "Link", "link" or "LINK"; a null content type, possible from a cursor row, gives
     * false.
     */
    public boolean isContentLink() {
        return CONTENT_LINK.equalsIgnoreCase(getContentType());
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // The server id goes to external_id, which the cursor constructor reads back.
        values.put("external_id", getId());
        values.put("content_type", getContentType());
        values.put("description", getDescription());
        values.put("title", getTitle());
        values.put("url", getUrl());
        values.put("thumb_url", getThumbUrl());
        return values;
    }

    public String getContentType() {
        return content_type;
    }

    public void setContentType(String content_type) {
        this.content_type = content_type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
