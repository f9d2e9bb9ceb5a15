/*
 * Holds one recorded screen view: the session it belongs to, its uri and source, and a deprecated
 * duration. It is read from a Cursor row when reporting and written as ContentValues when a view
 * is added. It becomes JSON inside its session's upload and can also be passed through a Parcel.
 */
package com.obtebex.cuae.analytics;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obtebex.cuae.model.Resource;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenView implements Parcelable, Resource {

    /**
     * Still read, stored and parceled; toJson adds it only when non-empty.
     */
    @Deprecated
    private String duration;
    private Long id;
    private Long sessionId;
    private String uri;
    private String source;

    public ScreenView() { }

    /**
     * Columns are looked up by name, and getColumnIndexOrThrow throws if one is missing, so the
     * query must return every column, as the null projection in Analytics does.
     */
    public ScreenView(Cursor c) {
        setId(c.getLong(c.getColumnIndexOrThrow(AnalyticsContract.ScreenView.ID)));
        setSessionId(c.getLong(c.getColumnIndexOrThrow(AnalyticsContract.ScreenView.SESSION_ID)));
        setDuration(c.getString(c.getColumnIndexOrThrow(AnalyticsContract.ScreenView.DURATION)));
        setSource(c.getString(c.getColumnIndexOrThrow(AnalyticsContract.ScreenView.SOURCE)));
        setUri(c.getString(c.getColumnIndexOrThrow(AnalyticsContract.ScreenView.URI)));
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put(AnalyticsContract.ScreenView.SESSION_ID, getSessionId());
        values.put(AnalyticsContract.ScreenView.DURATION, getDuration());
        values.put(AnalyticsContract.ScreenView.SOURCE, getSource());
        values.put(AnalyticsContract.ScreenView.URI, getUri());

        return values;
    }

    /**
     * Only uri, source and an optional duration are written; id and sessionId are omitted because
     * the object is nested inside its session's JSON. A null uri or source leaves that key out,
     * since JSONObject.put with a null value removes the key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonData = new JSONObject();

        jsonData.put("uri", getUri());
        jsonData.put("source", getSource());

        // For example, a null or empty duration omits the key, while "1500" gives
        // "duration":"1500".
        if (!TextUtils.isEmpty(getDuration())) {
            jsonData.put("duration", getDuration());
        }

        return jsonData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue tags each value with its type, so null fields survive the round trip; this order
     * must match the Parcel constructor exactly or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeValue(getDuration());
        out.writeValue(getId());
        out.writeValue(getSessionId());
        out.writeValue(getSource());
        out.writeValue(getUri());
    }

    public static final Parcelable.Creator<ScreenView> CREATOR = new Parcelable.Creator<ScreenView>() {

        public ScreenView createFromParcel(Parcel in) {
            return new ScreenView(in);
        }

        public ScreenView[] newArray(int size) {
            return new ScreenView[size];
        }

    };

    /**
     * Reads the fields in the same order writeToParcel wrote them.
     */
    private ScreenView(Parcel in) {
        setDuration((String) in.readValue(String.class.getClassLoader()));
        setId((Long) in.readValue(Long.class.getClassLoader()));
        setSessionId((Long) in.readValue(Long.class.getClassLoader()));
        setSource((String) in.readValue(String.class.getClassLoader()));
        setUri((String) in.readValue(String.class.getClassLoader()));
    }

    public Long getSessionId() {
        return sessionId;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String screen) {
        this.uri = screen;
    }

    @Deprecated
    public String getDuration() {
        return duration;
    }

    @Deprecated
    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
