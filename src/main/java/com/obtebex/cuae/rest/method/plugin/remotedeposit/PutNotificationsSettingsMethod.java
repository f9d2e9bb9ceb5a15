/*
 * Registers a device for notifications by PUTting the username, the token and the device
 * identifier as a JSON body to the notifications path. Unlike the GET and DELETE methods, it sends
 * these values in the body and leaves the URI without a query string. No response body is parsed.
 */
package com.obtebex.cuae.rest.method.plugin.remotedeposit;

import android.content.Context;

import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.model.remotedeposit.NotificationsSettings;
import com.obtebex.cuae.model.remotedeposit.NotificationsToken;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;
import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public class PutNotificationsSettingsMethod extends AbstractRestMethod<NotificationsSettings> {

    public static final String TAG = PutNotificationsSettingsMethod.class.getSimpleName();

    private static final String DEVICE_SETTINGS_METHOD = "/rdc/notifications";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_USERNAME = "rdc_username";
    private static final String KEY_DEVICE_ID = "device_id";

    private URI                 uri;
    private NotificationsToken  token;
    private UserCredentials     userCredentials;
    private String              apid;

    public PutNotificationsSettingsMethod(Context context, SharedPreferencesUtil prefs, NotificationsToken token, UserCredentials userCredentials, String apid) {
        super(context, prefs);
        this.token = token;
        this.userCredentials = userCredentials;
        this.apid = apid;
    }

    @Override
    protected URI getURI() {
        if (uri == null) {
            uri = URI.create(getBaseUrl() + DEVICE_SETTINGS_METHOD);
        }

        return uri;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Request buildRequest() throws JSONException, IOException {
        return new Request(Method.PUT, getURI(), null, buildBody());
    }

    @Override
    protected NotificationsSettings parseResponseBody(String responseBody) throws Exception {
        // Returning null means callers get a result with no resource, so they can only rely on its
        // status.
        return null;
    }

    // Private instance methods

    private byte[] buildBody() throws JSONException {
        // The body is rebuilt from the fields on each call. Under org.json, putting a null value
        // removes the key, so a null apid leaves out device_id entirely.
        JSONObject body = new JSONObject();
        body.put(KEY_USERNAME, userCredentials.getUsername());
        body.put(KEY_TOKEN, token.getToken());
        body.put(KEY_DEVICE_ID, apid);

        return body.toString().getBytes();
    }

}
