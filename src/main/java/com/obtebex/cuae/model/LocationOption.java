/*
 * Holds one name/value option pair, read from a JSON object or a cursor row and written back as a
 * ContentValues row with the same two columns.
 */
package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationOption implements Resource {

    private static final String KEY_NAME = "name";
    private static final String KEY_VALUE = "value";

    private String name;
    private String value;

    /**
     * Both keys are required; a missing one throws JSONException.
     */
    public LocationOption(JSONObject locationData) throws JSONException {
        setName(locationData.getString(KEY_NAME));
        setValue(locationData.getString(KEY_VALUE));
    }

    /**
     * Both columns must exist in the current row, or getColumnIndexOrThrow throws
     * IllegalArgumentException.
     */
    public LocationOption(Cursor source) {
        setName(source.getString(source.getColumnIndexOrThrow("name")));
        setValue(source.getString(source.getColumnIndexOrThrow("value")));
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("name", getName());
        values.put("value", getValue());
        return values;
    }

    public String getName() {
        return name;
    }

    /**
     * Private, so name and value cannot change once a constructor has run.
     */
    private void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    private void setValue(String value) {
        this.value = value;
    }
}
