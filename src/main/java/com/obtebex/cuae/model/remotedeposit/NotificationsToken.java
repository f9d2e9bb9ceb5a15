/*
 * Wraps a single token string, set directly or read from the token field of a JSON object.
 * toContentValues returns null instead of database values.
 */
package com.obtebex.cuae.model.remotedeposit;

import android.content.ContentValues;

import com.obtebex.cuae.model.Resource;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsToken implements Resource {

    private static final String KEY_TOKEN = "token";

    public static final String TAG = NotificationsToken.class.getSimpleName();

    private String token;

    public NotificationsToken() {

    }

    public NotificationsToken(String token) {

        setToken(token);
    }

    @Override
    public ContentValues toContentValues() {
        return null;
    }

    public String getToken() {

        return token;
    }

    public NotificationsToken(JSONObject json) throws JSONException {

        // The token key is required; getString throws JSONException when it is missing.
        setToken(json.getString(KEY_TOKEN));
    }

    public void setToken(String token) {

        this.token = token;
    }

}
