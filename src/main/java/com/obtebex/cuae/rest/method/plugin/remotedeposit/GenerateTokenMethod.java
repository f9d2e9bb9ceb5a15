/*
 * Requests a notifications token by PUTting the user's username and password as JSON to the token
 * path. The response is parsed into a NotificationsToken, which the notification settings methods
 * then need along with the same credentials.
 */
package com.obtebex.cuae.rest.method.plugin.remotedeposit;

import android.content.Context;

import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.model.remotedeposit.NotificationsToken;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;
import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public class GenerateTokenMethod extends AbstractRestMethod<NotificationsToken> {

    public static final String TAG = GenerateTokenMethod.class.getSimpleName();

    private static final String TOKEN_METHOD = "/rdc/generate_token";

    private static final String KEY_USERNAME = "rdc_username";
    private static final String KEY_PASSWORD = "rdc_password";

    private URI             uri;
    private UserCredentials user;

    public GenerateTokenMethod(Context context, SharedPreferencesUtil prefs, UserCredentials user) {
        super(context, prefs);
        this.user = user;
    }

    @Override
    protected URI getURI() {
        if (uri == null) {
            uri = URI.create(getBaseUrl() + TOKEN_METHOD);
        }

        return uri;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Request buildRequest() throws JSONException, IOException {
        // The credentials travel in the request body, not in the URI, and no extra headers are
        // passed.
        return new Request(Method.PUT, getURI(), null, getBody());
    }

    private byte[] getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put(KEY_USERNAME, user.getUsername());
        // The password is converted to a String before it is placed in the JSON body.
        body.put(KEY_PASSWORD, new String(user.getPassword()));

        // getBytes with no charset encodes using the platform default.
        return body.toString().getBytes();
    }

    @Override
    protected NotificationsToken parseResponseBody(String responseBody) throws Exception {
        return new NotificationsToken(new JSONObject(responseBody));
    }

}
