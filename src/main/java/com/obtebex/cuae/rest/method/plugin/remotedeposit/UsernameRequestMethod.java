/*
 * Requests a username reminder by supplying the forgot-username endpoint and a body holding the
 * email address to AbstractSecurityRequestMethod. That base class sends the POST and parses both
 * successful and 404 responses into a SecurityRequestResponse.
 */
package com.obtebex.cuae.rest.method.plugin.remotedeposit;

import android.content.Context;

import com.obtebex.cuae.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UsernameRequestMethod extends AbstractSecurityRequestMethod {

    public static final String TAG = UsernameRequestMethod.class.getSimpleName();

    private static final String USERNAME_REQUEST_METHOD = "/rdc/forgot_username";

    private static final String KEY_EMAIL_ADDRESS = "email";

    private String emailAddress;

    public UsernameRequestMethod(Context context, SharedPreferencesUtil prefs, String emailAddress) {
        super(context, prefs);
        setEmailAddress(emailAddress);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected String getMethodEndpoint() {
        return USERNAME_REQUEST_METHOD;
    }

    @Override
    protected void addBodyContent(JSONObject body) throws JSONException {
        // The email address is the only field in the body, and it is placed under the email key.
        body.put(KEY_EMAIL_ADDRESS, getEmailAddress());
    }

    // Getters & Setters

    public String getEmailAddress() {
        return emailAddress;
    }

    private void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

}
