/*
 * Deletes the notification settings for a user and token. The class reuses the parent's URI, which
 * carries the username and token as query parameters, and its response parsing, but sends a DELETE
 * with no body.
 */
package com.obtebex.cuae.rest.method.plugin.remotedeposit;

import android.content.Context;

import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.model.remotedeposit.NotificationsToken;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;

import org.json.JSONException;

public class DeleteNotificationsSettingsMethod extends GetNotificationsSettingsMethod {

    public static final String TAG = DeleteNotificationsSettingsMethod.class.getSimpleName();

    public DeleteNotificationsSettingsMethod(Context context, SharedPreferencesUtil prefs, NotificationsToken token, UserCredentials userCredentials) {
        super(context, prefs, token, userCredentials);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Request buildRequest() throws JSONException, IOException {
        // Only the HTTP verb differs from the parent, so the query string and the cached URI are
        // shared exactly.
        return new Request(Method.DELETE, getURI(), null, null);
    }

}
