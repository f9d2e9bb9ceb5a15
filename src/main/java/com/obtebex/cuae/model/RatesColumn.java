/*
 * RatesColumn describes one column of a rates table by its title and width. It is created from
 * JSON, from a database Cursor or from a Parcel, and written out as ContentValues or to a Parcel.
 * The database keys match between toContentValues and the Cursor constructor. The Parcel reads
 * title then width, the same order writeToParcel writes them.
 */
package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class RatesColumn implements Parcelable, Resource {

    private static final String KEY_TITLE = "title";
    private static final String KEY_WIDTH = "width";

    private String title;
    private Integer width;

    public RatesColumn() {
    }

    /**
     * Both keys are required; getString or getInt throws JSONException if either is missing.
     */
    public RatesColumn(JSONObject jRatesColumn) throws JSONException {
        setTitle(jRatesColumn.getString(KEY_TITLE));
        setWidth(jRatesColumn.getInt(KEY_WIDTH));
    }

    /**
     * The cursor must point at a row with "title" and "width" columns, or getColumnIndexOrThrow
     * throws IllegalArgumentException.
     */
    public RatesColumn(Cursor c) {
        setTitle(c.getString(c.getColumnIndexOrThrow("title")));
        setWidth(c.getInt(c.getColumnIndexOrThrow("width")));
    }

    /**
     * readValue returns the values in writeToParcel's order, and a null title or width comes back
     * as null.
     */
    private RatesColumn(Parcel parcel) {
        setTitle((String) parcel.readValue(String.class.getClassLoader()));
        setWidth((Integer) parcel.readValue(Integer.class.getClassLoader()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(getTitle());
        dest.writeValue(getWidth());
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();

        cv.put("title", getTitle());
        // A null width is stored as SQL NULL.
        cv.put("width", getWidth());

        return cv;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public static final Creator<RatesColumn> CREATOR = new Creator<RatesColumn>() {
        public RatesColumn createFromParcel(Parcel in) {
            return new RatesColumn(in);
        }

        public RatesColumn[] newArray(int size) {
            return new RatesColumn[size];
        }
    };
}
