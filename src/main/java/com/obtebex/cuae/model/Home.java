/*
 * Holds an id and two HTML content strings, one for mobile and an optional one for tablet. It
 * moves them between a JSON payload, a database row, and a ContentValues map whose keys match the
 * row's columns, and getHtmlContent picks which string to show.
 */
package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.obtebex.android.util.text.Strings;

import org.json.JSONException;
import org.json.JSONObject;

public class Home implements Resource {

    private static final String KEY_MOBILE = "mobile";

    private static final String KEY_TABLET = "tablet";

    private Integer id;

    private String mobileContent;

    private String tabletContent;

    public Home() {
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks any of the three
     * columns.
     */
    public Home(Cursor c) {
        setId(c.getInt(c.getColumnIndexOrThrow("id")));
        setMobileContent(c.getString(c.getColumnIndexOrThrow("mobile")));
        setTabletContent(c.getString(c.getColumnIndexOrThrow("tablet")));
    }

    /**
     * id and mobile are required, and getInt and getString throw JSONException when either is
     * missing; tablet is optional.
     */
    public Home(JSONObject jsonObject) throws JSONException {
        setId(jsonObject.getInt("id"));
        setMobileContent(jsonObject.getString(KEY_MOBILE));

        // isNull is true both for a missing key and for a JSON null, and either case leaves
        // tabletContent null.
        if (!jsonObject.isNull(KEY_TABLET)) {
            setTabletContent(jsonObject.getString(KEY_TABLET));
        }
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put("id", getId());
        contentValues.put("mobile", getMobileContent());
        contentValues.put("tablet", getTabletContent());

        return contentValues;
    }
    
    /**
     * Returns the mobile content unless tablet content is wanted and is non-blank; for example,
     * with useTabletContent true and tablet content "   ", the mobile HTML is returned.
     */
    public String getHtmlContent(boolean useTabletContent) {
        String htmlContent = getMobileContent();
        
        if (useTabletContent) {
            if (!Strings.isNullOrWhiteSpace(getTabletContent())) {
                htmlContent = getTabletContent();
            }
        }
        
        return htmlContent;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMobileContent() {
        return mobileContent;
    }

    public void setMobileContent(String mobileContent) {
        this.mobileContent = mobileContent;
    }

    public String getTabletContent() {
        return tabletContent;
    }

    public void setTabletContent(String tabletContent) {
        this.tabletContent = tabletContent;
    }

}
