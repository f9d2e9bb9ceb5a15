/*
 * Requests a password reset by supplying the forgot-password endpoint and a body holding the
 * username to AbstractSecurityRequestMethod. That base class builds the POST, parses the response,
 * and also parses 404 bodies into the result.
 */
package com.obtebex.cuae.rest.method.plugin.remotedeposit;

import android.content.Context;

import com.obtebex.cuae.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordRequestMethod extends AbstractSecurityRequestMethod {

    public static final String TAG = ResetPasswordRequestMethod.class.getSimpleName();

    private static final String FORGOT_PASSWORD_METHOD = "/rdc/forgot_password";

    private static final String KEY_USERNAME = "username";

    private String username;

    public ResetPasswordRequestMethod(Context context, SharedPreferencesUtil prefs, String username) {
        super(context, prefs);
        setUsername(username);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected String getMethodEndpoint() {
        return FORGOT_PASSWORD_METHOD;
    }

    @Override
    protected void addBodyContent(JSONObject body) throws JSONException {
        // The username is the only field in the body, so the request sends a one-key JSON object.
        body.put(KEY_USERNAME, getUsername());
    }

    // Getters & Setters

    public String getUsername() {
        return username;
    }

    private void setUsername(String username) {
        this.username = username;
    }

}
