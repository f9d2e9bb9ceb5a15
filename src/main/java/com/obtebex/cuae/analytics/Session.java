/*
 * Holds one usage session: its row id, its start time and duration as millisecond strings, and its
 * screen views in memory. Analytics creates one with a start time, or fills one from a cursor when
 * reporting. The session is turned into ContentValues for its table or into JSON with its nested
 * screen views for the upload.
 */
package com.obtebex.cuae.analytics;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Session {

    private String startTime;
    private String duration;
    private Long id;
    /**
     * Starts as an empty list, so screen views can be added right away; for a cursor-built session
     * Analytics fills it separately.
     */
    private List<ScreenView> screenViews = new ArrayList<>();

    public Session() { }

    public Session(Cursor c) {
        setId(c.getLong(c.getColumnIndexOrThrow(AnalyticsContract.Session.ID)));
        setStartTime(c.getString(c.getColumnIndexOrThrow(AnalyticsContract.Session.START_TIME)));
        setDuration(c.getString(c.getColumnIndexOrThrow(AnalyticsContract.Session.DURATION)));
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonData = new JSONObject();

        // An open session has a null duration, and JSONObject.put with null drops the key, so such
        // JSON has no "duration".
        jsonData.put("start_time", getStartTime());
        jsonData.put("duration", getDuration());

        JSONArray screenViewsJsonArray = new JSONArray();

        for (ScreenView screenView : getScreenViews()) {
            screenViewsJsonArray.put(screenView.toJson());
        }

        jsonData.put("screen_views", screenViewsJsonArray);

        return jsonData;
    }

    /**
     * The id and screen views are not written: the id is the autoincrement key and screen views
     * live in their own table.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put(AnalyticsContract.Session.START_TIME, getStartTime());
        values.put(AnalyticsContract.Session.DURATION, getDuration());

        return values;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<ScreenView> getScreenViews() {
        return screenViews;
    }

    public void setScreenViews(List<ScreenView> screenViews) {
        this.screenViews = screenViews;
    }

}
