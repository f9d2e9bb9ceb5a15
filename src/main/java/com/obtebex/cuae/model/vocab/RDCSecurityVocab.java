/*
 * Holds one set of security settings and moves them between three forms: a JSONObject, a cached
 * table row and the ContentValues written back to that table. The settings are jailbreak and root
 * blocking, a latitude, longitude and radius used with the deny-by-location flag, and per-country
 * limits, each with its user message. The JSON constructor fills every field from the object. The
 * Cursor constructor rebuilds the same fields from a row, and toContentValues writes them into the
 * columns named by CustomRDCScreenTable.Security. Flags travel as 1 or 0 integers in the table,
 * messages and the location action stay strings, and coordinates and radius stay doubles.
 */
package com.obtebex.cuae.model.vocab;

import android.content.ContentValues;
import android.database.Cursor;

import com.obtebex.cuae.cache.table.CustomRDCScreenTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the marker VocabularyResource, so the only method it overrides is toContentValues.
 */
public class RDCSecurityVocab implements VocabularyResource {

    /**
     * Both the jailbroken and the rooted flag share the single message in rootedMessage, which the
     * JSON constructor reads from the jailbroken_rooted_message key.
     */
    private Boolean preventJailbroken;
    private Boolean preventRooted;
    private String rootedMessage;

    /**
     * Used with latitude, longitude and radius below. invalidLocation holds message text, and
     * cannotDetermineLocationAction is a string stored exactly as read, with no check of its value
     * here.
     */
    private Boolean denyByLocation;
    private Double latitude;
    private Double longitude;
    private Double radius;
    private String invalidLocation;
    private String cannotDetermineLocationAction;
    private Boolean ignoreGPSinViewer;

    /**
     * Five independent flags. Nothing here keeps limitToAllCountries apart from the single-country
     * ones, so any combination can be stored and read back.
     */
    private Boolean limitToAllCountries;
    private Boolean limitToUS;
    private Boolean limitToUK;
    private Boolean limitToCanada;
    private Boolean limitToMexico;

    private String invalidCountry;

    /**
     * These keys are used only by the JSON constructor, and several differ from the field names.
     * For example, ignoreGPSinViewer comes from ignore_gps_in_cu_viewer and invalidLocation from
     * invalid_location_message.
     */
    private static final String KEY_PREVENT_JAILBROKEN = "prevent_jailbroken";
    private static final String KEY_PREVENT_ROOTED = "prevent_rooted";
    private static final String KEY_DENY_BASED_ON_LOCATION = "deny_based_on_location";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_RADIUS = "radius";
    private static final String KEY_IGNORE_GPS_IN_UNPUBLISHED_VIEW = "ignore_gps_in_cu_viewer";
    private static final String KEY_UNABLE_TO_DETERMINE_LOCATION_ACTION = "unable_to_determine_location_action";
    private static final String KEY_LIMIT_TO_ALL_COUNTRIES = "limit_to_all_countries";
    private static final String KEY_LIMIT_TO_US = "limit_to_united_states";
    private static final String KEY_LIMIT_TO_UK = "limit_to_united_kingdom";
    private static final String KEY_LIMIT_TO_CANADA = "limit_to_canada";
    private static final String KEY_LIMIT_TO_MEXICO = "limit_to_mexico";
    private static final String KEY_INVALID_COUNTRY_MESSAGE = "invalid_country_message";
    private static final String KEY_INVALID_LOCATION_MESSAGE = "invalid_location_message";
    private static final String KEY_JAILBROKEN_ROOTED_MESSAGE = "jailbroken_rooted_message";

    /**
     * Leaves every field null, so each Boolean must be set before toContentValues is called,
     * because that method unboxes them.
     */
    public RDCSecurityVocab() {}

    /**
     * Every key is required. getBoolean, getDouble and getString throw JSONException when a key is
     * missing or its value cannot be converted, so one bad field rejects the whole object.
     * org.json also accepts the strings "true" and "false" for booleans and numeric strings for
     * doubles.
     */
    public RDCSecurityVocab(JSONObject json) throws JSONException {
        setPreventJailbroken(json.getBoolean(KEY_PREVENT_JAILBROKEN));
        setPreventRooted(json.getBoolean(KEY_PREVENT_ROOTED));
        setRootedMessage(json.getString(KEY_JAILBROKEN_ROOTED_MESSAGE));
        setDenyByLocation(json.getBoolean(KEY_DENY_BASED_ON_LOCATION));
        setLatitude(json.getDouble(KEY_LATITUDE));
        setLongitude(json.getDouble(KEY_LONGITUDE));
        setRadius(json.getDouble(KEY_RADIUS));
        setInvalidLocation(json.getString(KEY_INVALID_LOCATION_MESSAGE));
        setCannotDetermineLocationAction(json.getString(KEY_UNABLE_TO_DETERMINE_LOCATION_ACTION));
        setIgnoreGPSinViewer(json.getBoolean(KEY_IGNORE_GPS_IN_UNPUBLISHED_VIEW));
        setLimitToAllCountries(json.getBoolean(KEY_LIMIT_TO_ALL_COUNTRIES));
        setLimitToUS(json.getBoolean(KEY_LIMIT_TO_US));
        setLimitToUK(json.getBoolean(KEY_LIMIT_TO_UK));
        setLimitToCanada(json.getBoolean(KEY_LIMIT_TO_CANADA));
        setLimitToMexico(json.getBoolean(KEY_LIMIT_TO_MEXICO));
        setInvalidCountry(json.getString(KEY_INVALID_COUNTRY_MESSAGE));
    }

    /**
     * Reads the row the cursor currently points at, so the caller must move it onto a row first.
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is absent. Flags are
     * read back with == 1, so a stored 1 gives true and 0 or any other integer gives false.
     */
    public RDCSecurityVocab(Cursor cursor) {
        setPreventJailbroken(cursor.getInt(
                cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Security.PREVENT_JAILBROKEN)) == 1);
        setPreventRooted(cursor.getInt(
                cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Security.PREVENT_ROOTED)) == 1);
        setRootedMessage(cursor.getString(
                cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Security.JAILBROKEN_ROOTED_MESSAGE)));

        setDenyByLocation(cursor.getInt(
                cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Security.DENY_BASED_ON_LOCATION)) == 1);
        setLatitude(cursor.getDouble(
                cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Security.LATITUDE)));
        setLongitude(cursor.getDouble(
                cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Security.LONGITUDE)));
        setRadius(cursor.getDouble(
                cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Security.RADIUS)));
        setInvalidLocation(cursor.getString(
                cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Security.INVALID_LOCATION_MESSAGE)));
        setCannotDetermineLocationAction(cursor.getString(
                cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Security.UNABLE_TO_DETERMINE_LOCATION_ACTION)));
        setIgnoreGPSinViewer(cursor.getInt(
                cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Security.IGNORE_GPS_IN_UNPUBLISHED_VIEW)) == 1);

        setLimitToAllCountries(cursor.getInt(
                cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Security.LIMIT_TO_ALL_COUNTRIES)) == 1);
        setLimitToUS(cursor.getInt(
                cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Security.LIMIT_TO_US)) == 1);
        setLimitToUK(cursor.getInt(
                cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Security.LIMIT_TO_UK)) == 1);
        setLimitToCanada(cursor.getInt(
                cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Security.LIMIT_TO_CANADA)) == 1);
        setLimitToMexico(cursor.getInt(
                cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Security.LIMIT_TO_MEXICO)) == 1);
        setInvalidCountry(cursor.getString(
                cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Security.INVALID_COUNTRY_MESSAGE)));
    }

    /**
     * Mirrors the Cursor constructor: each flag is written as 1 or 0, matching the == 1 test on
     * read, so a round trip through the table keeps every value. The ternaries unbox the Boolean
     * getters, so a null flag throws NullPointerException. Strings and Doubles are put as they
     * are.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(CustomRDCScreenTable.Security.PREVENT_JAILBROKEN, getPreventJailbroken()? 1 : 0);
        contentValues.put(CustomRDCScreenTable.Security.PREVENT_ROOTED, getPreventRooted() ? 1 : 0);
        contentValues.put(CustomRDCScreenTable.Security.JAILBROKEN_ROOTED_MESSAGE, getRootedMessage());

        contentValues.put(CustomRDCScreenTable.Security.DENY_BASED_ON_LOCATION, getDenyByLocation() ? 1 : 0);
        contentValues.put(CustomRDCScreenTable.Security.LATITUDE, getLatitude());
        contentValues.put(CustomRDCScreenTable.Security.LONGITUDE, getLongitude());
        contentValues.put(CustomRDCScreenTable.Security.RADIUS, getRadius());
        contentValues.put(CustomRDCScreenTable.Security.INVALID_LOCATION_MESSAGE, getInvalidLocation());
        contentValues.put(CustomRDCScreenTable.Security.UNABLE_TO_DETERMINE_LOCATION_ACTION, getCannotDetermineLocationAction());
        contentValues.put(CustomRDCScreenTable.Security.IGNORE_GPS_IN_UNPUBLISHED_VIEW, getIgnoreGPSinViewer() ? 1 : 0);

        contentValues.put(CustomRDCScreenTable.Security.LIMIT_TO_ALL_COUNTRIES, getLimitToAllCountries() ? 1 : 0);
        contentValues.put(CustomRDCScreenTable.Security.LIMIT_TO_US, getLimitToUS() ? 1 : 0);
        contentValues.put(CustomRDCScreenTable.Security.LIMIT_TO_UK, getLimitToUK() ? 1 : 0);
        contentValues.put(CustomRDCScreenTable.Security.LIMIT_TO_CANADA, getLimitToCanada() ? 1 : 0);
        contentValues.put(CustomRDCScreenTable.Security.LIMIT_TO_MEXICO, getLimitToMexico() ? 1 : 0);
        contentValues.put(CustomRDCScreenTable.Security.INVALID_COUNTRY_MESSAGE, getInvalidCountry());

        return contentValues;
    }

    /**
     * Each getter returns the boxed field as stored, so it is null on an instance from the
     * no-argument constructor until its setter runs.
     */
    public Boolean getPreventJailbroken() {
        return preventJailbroken;
    }

    public void setPreventJailbroken(Boolean preventJailbroken) {
        this.preventJailbroken = preventJailbroken;
    }

    public Boolean getPreventRooted() {
        return preventRooted;
    }

    public void setPreventRooted(Boolean preventRooted) {
        this.preventRooted = preventRooted;
    }

    public String getRootedMessage() {
        return rootedMessage;
    }

    public void setRootedMessage(String rootedMessage) {
        this.rootedMessage = rootedMessage;
    }

    public Boolean getDenyByLocation() {
        return denyByLocation;
    }

    public void setDenyByLocation(Boolean denyByLocation) {
        this.denyByLocation = denyByLocation;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getRadius() {
        return radius;
    }

    public void setRadius(Double radius) {
        this.radius = radius;
    }

    public String getInvalidLocation() {
        return invalidLocation;
    }

    public void setInvalidLocation(String invalidLocation) {
        this.invalidLocation = invalidLocation;
    }

    public String getCannotDetermineLocationAction() {
        return cannotDetermineLocationAction;
    }

    public void setCannotDetermineLocationAction(String cannotDetermineLocationAction) {
        this.cannotDetermineLocationAction = cannotDetermineLocationAction;
    }

    public Boolean getIgnoreGPSinViewer() {
        return ignoreGPSinViewer;
    }

    public void setIgnoreGPSinViewer(Boolean ignoreGPSinViewer) {
        this.ignoreGPSinViewer = ignoreGPSinViewer;
    }

    public Boolean getLimitToAllCountries() {
        return limitToAllCountries;
    }

    public void setLimitToAllCountries(Boolean limitToAllCountries) {
        this.limitToAllCountries = limitToAllCountries;
    }

    public Boolean getLimitToUS() {
        return limitToUS;
    }

    public void setLimitToUS(Boolean limitToUS) {
        this.limitToUS = limitToUS;
    }

    public Boolean getLimitToUK() {
        return limitToUK;
    }

    public void setLimitToUK(Boolean limitToUK) {
        this.limitToUK = limitToUK;
    }

    public Boolean getLimitToCanada() {
        return limitToCanada;
    }

    public void setLimitToCanada(Boolean limitToCanada) {
        this.limitToCanada = limitToCanada;
    }

    public Boolean getLimitToMexico() {
        return limitToMexico;
    }

    public void setLimitToMexico(Boolean limitToMexico) {
        this.limitToMexico = limitToMexico;
    }

    public String getInvalidCountry() {
        return invalidCountry;
    }

    public void setInvalidCountry(String invalidCountry) {
        this.invalidCountry = invalidCountry;
    }
}
