/*
 * News is one news item. It moves among three forms: a JSON object, a database row (Cursor in,
 * ContentValues out) and a Parcel. Parcel I/O uses writeValue and readValue, which tag each value
 * with its type, so a null id or null string round-trips. The Parcel constructor must read fields
 * in the same order writeToParcel writes them. The dateShown flag is written to the database as a
 * Boolean and decoded from the column's string form when read back.
 */
package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class News implements Parcelable, Resource {

    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DATE_SHOWN = "date_shown";
    private static final String KEY_ICON_URL = "icon_url";
    private static final String KEY_SUMMARY = "summary";
    private static final String KEY_APPEAR_AT = "appear_at";
    private static final String KEY_DISAPPEAR_AT = "disappear_at";
    private static final String KEY_BODY = "body";
    private static final String KEY_REPLY_TO = "reply_to";

    /**
     * A boxed Integer, so a News made with the no-arg constructor has a null id until setId is
     * called.
     */
    private Integer id;
    private String title;
    private String summary;
    private boolean dateShown;
    private String iconURL;
    private String appearAt;
    private String disappearAt;
    private String body;
    private String replyTo;

    public News() {
    }

    /**
     * Seven keys are required, and getInt, getString or getBoolean throws JSONException when one
     * is missing. Only "icon_url" and "body" are optional: an absent key or JSON null leaves those
     * fields null.
     */
    public News(JSONObject jNews) throws JSONException {
        setId(jNews.getInt(KEY_ID));
        setTitle(jNews.getString(KEY_TITLE));
        setSummary(jNews.getString(KEY_SUMMARY));
        setDateShown(jNews.getBoolean(KEY_DATE_SHOWN));
        setAppearAt(jNews.getString(KEY_APPEAR_AT));
        setDisappearAt(jNews.getString(KEY_DISAPPEAR_AT));
        setReplyTo(jNews.getString(KEY_REPLY_TO));

        if (!jNews.isNull(KEY_ICON_URL)) {
            setIconURL(jNews.getString(KEY_ICON_URL));
        }

        if (!jNews.isNull(KEY_BODY)) {
            setBody(jNews.getString(KEY_BODY));
        }
    }

    /**
     * The cursor must point at a row that has all nine columns, or getColumnIndexOrThrow throws
     * IllegalArgumentException.
     */
    public News(Cursor c) {
        setId(c.getInt(c.getColumnIndexOrThrow("id")));
        setTitle(c.getString(c.getColumnIndexOrThrow("title")));
        setSummary(c.getString(c.getColumnIndexOrThrow("summary")));
        // a Boolean put into ContentValues is stored as 1/0
        String dateShownValue = c.getString(c.getColumnIndexOrThrow("date_shown"));
        // The flag is true for the string "1", or for "true" in any letter case as
        // Boolean.parseBoolean accepts it. "0", null and any other text give false; for example
        // "1" is true and "0" is false.
        setDateShown("1".equals(dateShownValue) || Boolean.parseBoolean(dateShownValue));
        setAppearAt(c.getString(c.getColumnIndexOrThrow("appear_at")));
        setDisappearAt(c.getString(c.getColumnIndexOrThrow("disappear_at")));
        setIconURL(c.getString(c.getColumnIndexOrThrow("icon_url")));
        setBody(c.getString(c.getColumnIndexOrThrow("body")));
        setReplyTo(c.getString(c.getColumnIndexOrThrow("reply_to")));
    }

    /**
     * Reads the nine values in writeToParcel's order. The Boolean is unboxed into setDateShown.
     * writeToParcel always writes a non-null Boolean there, so the unboxing does not meet a null.
     */
    private News(Parcel parcel) {
        setId((Integer) parcel.readValue(Integer.class.getClassLoader()));
        setTitle((String) parcel.readValue(String.class.getClassLoader()));
        setSummary((String) parcel.readValue(String.class.getClassLoader()));
        setDateShown((Boolean) parcel.readValue(Boolean.class.getClassLoader()));
        setAppearAt((String) parcel.readValue(String.class.getClassLoader()));
        setDisappearAt((String) parcel.readValue(String.class.getClassLoader()));
        setIconURL((String) parcel.readValue(String.class.getClassLoader()));
        setBody((String) parcel.readValue(String.class.getClassLoader()));
        setReplyTo((String) parcel.readValue(String.class.getClassLoader()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the contract with the private Parcel constructor, and both
        // must change together.
        dest.writeValue(getId());
        dest.writeValue(getTitle());
        dest.writeValue(getSummary());
        dest.writeValue(isDateShown());
        dest.writeValue(getAppearAt());
        dest.writeValue(getDisappearAt());
        dest.writeValue(getIconURL());
        dest.writeValue(getBody());
        dest.writeValue(getReplyTo());
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();

        // A null id is stored as SQL NULL.
        cv.put("id", getId());
        cv.put("title", getTitle());
        cv.put("summary", getSummary());
        // Stored through ContentValues' Boolean overload, which the Cursor constructor decodes by
        // accepting "1" or "true".
        cv.put("date_shown", isDateShown());
        cv.put("appear_at", getAppearAt());
        cv.put("disappear_at", getDisappearAt());
        cv.put("icon_url", getIconURL());
        cv.put("body", getBody());
        cv.put("reply_to", getReplyTo());

        return cv;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isDateShown() {
        return dateShown;
    }

    public void setDateShown(boolean dateShown) {
        this.dateShown = dateShown;
    }

    public String getAppearAt() {
        return appearAt;
    }

    public void setAppearAt(String appearAt) {
        this.appearAt = appearAt;
    }

    public String getDisappearAt() {
        return disappearAt;
    }

    public void setDisappearAt(String disappearAt) {
        this.disappearAt = disappearAt;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        public News[] newArray(int size) {
            return new News[size];
        }
    };
}
