/*
 * MobileBanking holds one banking service entry. Each entry has separate mobile and tablet URLs
 * and toolbar flags, plus optional optimization script and style settings. It is filled from a
 * JSON object or a database Cursor and written back with toContentValues. Booleans are stored in
 * the database as 1 or 0 and read back by comparing with 1. The two optimization filename fields
 * are never set from JSON. They reach the database only through their setters, and come back
 * through the Cursor constructor.
 */
package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileBanking implements Resource {

    private static final String KEY_ID = "id";
    private static final String KEY_SERVICE = "service";
    private static final String KEY_MOBILE_URL = "mobile_url";
    private static final String KEY_MOBILE_HIDE_TOOLBAR = "mobile_hide_toolbar";
    private static final String KEY_TABLET_URL = "tablet_url";
    private static final String KEY_TABLET_HIDE_TOOLBAR = "tablet_hide_toolbar";
    private static final String KEY_MOBILE_OPTIMIZED = "mobile_optimized";
    private static final String KEY_OPTIMIZATION_INSERTION = "optimization_insertion";
    private static final String KEY_OPTIMIZATION_SCRIPT_URL = "optimization_script_url";
    private static final String KEY_OPTIMIZATION_STYLES_URL = "optimization_styles_url";
    private static final String KEY_EXTERNAL_BROWSER = "external_browser";

    private int id;
    private String service;
    private String mobileUrl;
    private boolean mobileToolbarHidden;
    private String tabletUrl;
    private boolean tabletToolbarHidden;
    /**
     * Defaults to false; the JSON constructor keeps this default when "mobile_optimized" is absent
     * or null.
     */
    private boolean mobileOptimized = false;
    private String optimizationInsertion;
    private String optimizationScriptUrl;
    private String optimizationStylesUrl;
    /**
     * No JSON key fills these two fields. They are set only by their setters or the Cursor
     * constructor, and persisted with the rest of the row.
     */
    private String optimizationScriptFilename;
    private String optimizationStylesFilename;
    /**
     * Defaults to false; optBoolean in the JSON constructor also yields false when the key is
     * missing.
     */
    private boolean externalBrowser = false;

    public MobileBanking() {
    }

    /**
     * The cursor must point at a row containing all thirteen columns, or getColumnIndexOrThrow
     * throws IllegalArgumentException. Each flag is true only when the stored int is exactly 1, so
     * 0, 2 or any other value reads as false.
     */
    public MobileBanking(Cursor c) {
        setId(c.getInt(c.getColumnIndexOrThrow("id")));
        setService(c.getString(c.getColumnIndexOrThrow("service")));
        setMobileUrl(c.getString(c.getColumnIndexOrThrow("mobile_url")));
        setMobileToolbarHidden(c.getInt(c.getColumnIndexOrThrow("mobile_toolbar_hidden")) == 1);
        setTabletUrl(c.getString(c.getColumnIndexOrThrow("tablet_url")));
        setTabletToolbarHidden(c.getInt(c.getColumnIndexOrThrow("tablet_toolbar_hidden")) == 1);
        setMobileOptimized(c.getInt(c.getColumnIndexOrThrow("mobile_optimized")) == 1);
        setExternalBrowser(c.getInt(c.getColumnIndexOrThrow("external_browser")) == 1);
        setOptimizationInsertion(c.getString(c.getColumnIndexOrThrow("optimization_insertion")));
        setOptimizationScriptUrl(c.getString(c.getColumnIndexOrThrow("optimization_script_url")));
        setOptimizationStylesUrl(c.getString(c.getColumnIndexOrThrow("optimization_styles_url")));
        setOptimizationScriptFilename(c.getString(c.getColumnIndexOrThrow("optimization_script_filename")));
        setOptimizationStylesFilename(c.getString(c.getColumnIndexOrThrow("optimization_styles_filename")));
    }

    /**
     * "id", "service", both URLs and both toolbar flags are required; a missing key throws
     * JSONException. "external_browser" is optional and becomes false when absent. The remaining
     * four keys are checked with isNull, so a missing key or a JSON null leaves the field at its
     * default (false or null).
     */
    public MobileBanking(JSONObject jBanking) throws JSONException {
        setId(jBanking.getInt(KEY_ID));
        setService(jBanking.getString(KEY_SERVICE));
        setMobileUrl(jBanking.getString(KEY_MOBILE_URL));
        setMobileToolbarHidden(jBanking.getBoolean(KEY_MOBILE_HIDE_TOOLBAR));
        setTabletUrl(jBanking.getString(KEY_TABLET_URL));
        setTabletToolbarHidden(jBanking.getBoolean(KEY_TABLET_HIDE_TOOLBAR));
        setExternalBrowser(jBanking.optBoolean(KEY_EXTERNAL_BROWSER));

        // Skipping the call keeps the field initializer's false instead of failing on a JSON null.
        if (!jBanking.isNull(KEY_MOBILE_OPTIMIZED)) {
            setMobileOptimized(jBanking.getBoolean(KEY_MOBILE_OPTIMIZED));
        }

        if (!jBanking.isNull(KEY_OPTIMIZATION_INSERTION)) {
            setOptimizationInsertion(jBanking.getString(KEY_OPTIMIZATION_INSERTION));
        }

        if (!jBanking.isNull(KEY_OPTIMIZATION_SCRIPT_URL)) {
            setOptimizationScriptUrl(jBanking.getString(KEY_OPTIMIZATION_SCRIPT_URL));
        }

        if (!jBanking.isNull(KEY_OPTIMIZATION_STYLES_URL)) {
            setOptimizationStylesUrl(jBanking.getString(KEY_OPTIMIZATION_STYLES_URL));
        }
    }

    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();

        cv.put("id", getId());
        cv.put("service", getService());
        cv.put("mobile_url", getMobileUrl());
        // Encodes each flag as 1 or 0, the form the Cursor constructor decodes with == 1.
        cv.put("mobile_toolbar_hidden", isMobileToolbarHidden() ? 1 : 0);
        cv.put("tablet_url", getTabletUrl());
        cv.put("tablet_toolbar_hidden", isTabletToolbarHidden() ? 1 : 0);
        cv.put("external_browser", isExternalBrowser() ? 1 : 0);
        cv.put("mobile_optimized", isMobileOptimized() ? 1: 0);
        cv.put("optimization_insertion", getOptimizationInsertion());
        cv.put("optimization_script_url", getOptimizationScriptUrl());
        cv.put("optimization_styles_url", getOptimizationStylesUrl());
        // These filename columns are written even though the JSON constructor never fills them.
        // For an object built from JSON alone they are stored as NULL.
        cv.put("optimization_script_filename", getOptimizationScriptFilename());
        cv.put("optimization_styles_filename", getOptimizationStylesFilename());

        return cv;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public boolean isMobileToolbarHidden() {
        return mobileToolbarHidden;
    }

    public void setMobileToolbarHidden(boolean mobileToolbarHidden) {
        this.mobileToolbarHidden = mobileToolbarHidden;
    }

    public String getTabletUrl() {
        return tabletUrl;
    }

    public void setTabletUrl(String tabletUrl) {
        this.tabletUrl = tabletUrl;
    }

    public boolean isTabletToolbarHidden() {
        return tabletToolbarHidden;
    }

    public void setTabletToolbarHidden(boolean tabletToolbarHidden) {
        this.tabletToolbarHidden = tabletToolbarHidden;
    }

    public boolean isMobileOptimized() {
        return mobileOptimized;
    }

    public void setMobileOptimized(boolean mobileOptimized) {
        this.mobileOptimized = mobileOptimized;
    }

    public String getOptimizationInsertion() {
        return optimizationInsertion;
    }

    public void setOptimizationInsertion(String optimizationInsertion) {
        this.optimizationInsertion = optimizationInsertion;
    }

    public String getOptimizationScriptUrl() {
        return optimizationScriptUrl;
    }

    public void setOptimizationScriptUrl(String optimizationScriptUrl) {
        this.optimizationScriptUrl = optimizationScriptUrl;
    }

    public String getOptimizationStylesUrl() {
        return optimizationStylesUrl;
    }

    public void setOptimizationStylesUrl(String optimizationStylesUrl) {
        this.optimizationStylesUrl = optimizationStylesUrl;
    }

    public String getOptimizationScriptFilename() {
        return optimizationScriptFilename;
    }

    public void setOptimizationScriptFilename(String optimizationScriptFilename) {
        this.optimizationScriptFilename = optimizationScriptFilename;
    }

    public String getOptimizationStylesFilename() {
        return optimizationStylesFilename;
    }

    public void setOptimizationStylesFilename(String optimizationStylesFilename) {
        this.optimizationStylesFilename = optimizationStylesFilename;
    }

    public boolean isExternalBrowser() {
        return externalBrowser;
    }

    public void setExternalBrowser(boolean externalBrowser) {
        this.externalBrowser = externalBrowser;
    }
}
