/*
 * Reads the notification settings for a user by sending a GET with the username and a token from
 * GenerateTokenMethod as query parameters. The URI and its query are built once and cached, and
 * DeleteNotificationsSettingsMethod relies on this same URI. The response is parsed into
 * NotificationsSettings.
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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNotificationsSettingsMethod extends AbstractRestMethod<NotificationsSettings> {

    public static final String TAG = GetNotificationsSettingsMethod.class.getSimpleName();

    private static final String DEVICE_SETTINGS_METHOD = "/rdc/notifications";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_USERNAME = "rdc_username";

    private URI                 uri;
    private NotificationsToken  token;
    private UserCredentials     userCredentials;

    public GetNotificationsSettingsMethod(Context context, SharedPreferencesUtil prefs, NotificationsToken token, UserCredentials userCredentials) {
        super(context, prefs);
        this.token = token;
        this.userCredentials = userCredentials;
    }

    @Override
    protected URI getURI() {
        if (uri == null) {
            // Query values are URL-encoded so usernames with reserved characters stay intact
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // String.valueOf turns each value into text before encoding; for example, username a b
            // with token xyz gives rdc_username=a+b&token=xyz.
            params.add(new BasicNameValuePair(KEY_USERNAME, String.valueOf(userCredentials.getUsername())));
            params.add(new BasicNameValuePair(KEY_TOKEN, String.valueOf(token.getToken())));
            // Because the token is part of the cached URI, this instance keeps sending the token
            // it held on its first call.
            uri = URI.create(getBaseUrl() + DEVICE_SETTINGS_METHOD + "?" + URLEncodedUtils.format(params, "UTF-8"));
        }

        return uri;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Request buildRequest() throws JSONException, IOException {
        return new Request(Method.GET, getURI(), null, null);
    }

    @Override
    protected NotificationsSettings parseResponseBody(String responseBody) throws Exception {
        return new NotificationsSettings(new JSONObject(responseBody));
    }

}
