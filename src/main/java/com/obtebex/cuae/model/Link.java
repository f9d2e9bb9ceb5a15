/*
 * Holds a named link: its URL, where it is displayed, and whether it opens in an external browser.
 * It converts between JSON, a database row and ContentValues. The display place is stored in the
 * database as the enum's ordinal but read from JSON as a string through DisplayOn.fromId.
 */
package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.obtebex.cuae.model.enums.DisplayOn;

import org.json.JSONException;
import org.json.JSONObject;

public class Link implements Resource {

    private static final String KEY_NAME = "name";

    private static final String KEY_URL = "url";

    private static final String KEY_DISPLAY_ON = "display_on";

    private static final String KEY_EXTERNAL_BROWSER = "external_browser";

    private String name;

    private String url;

    private DisplayOn displayOn;

    /**
     * Stays false unless a constructor or setter sets it.
     */
    private Boolean externalBrowser = false;

    public Link() {
    }

    public Link(Cursor c) {
        setName(c.getString(c.getColumnIndexOrThrow("name")));
        setUrl(c.getString(c.getColumnIndexOrThrow("url")));
        // Reads the ordinal written by toContentValues. Reordering DisplayOn's constants would
        // change the meaning of stored rows, and an out-of-range number throws
        // ArrayIndexOutOfBoundsException.
        setDisplayOn(DisplayOn.values()[c.getInt(c.getColumnIndexOrThrow("display_on"))]);
        setExternalBrowser(c.getInt(c.getColumnIndexOrThrow("external_browser")) == 1);
    }

    public Link(JSONObject jSONObject) throws JSONException {
        setName(jSONObject.getString(KEY_NAME));
        setUrl(jSONObject.getString(KEY_URL));
        setDisplayOn(DisplayOn.fromId(jSONObject.getString(KEY_DISPLAY_ON)));
        // optBoolean returns false when the key is missing or cannot be read as a boolean, so a
        // payload without the key still parses.
        setExternalBrowser(jSONObject.optBoolean(KEY_EXTERNAL_BROWSER));
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put("name", getName());
        contentValues.put("url", getUrl());
        // displayOn must be non-null because it is dereferenced here, and externalBrowser must be
        // non-null because it is unboxed on the next line.
        contentValues.put("display_on", getDisplayOn().ordinal());
        contentValues.put("external_browser", getExternalBrowser() ? 1 : 0);

        return contentValues;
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
    
    public DisplayOn getDisplayOn() {
        return displayOn;
    }

    public void setDisplayOn(DisplayOn displayOn) {
        this.displayOn = displayOn;
    }

    public Boolean getExternalBrowser() {
        return externalBrowser;
    }

    public void setExternalBrowser(Boolean externalBrowser) {
        this.externalBrowser = externalBrowser;
    }

}
