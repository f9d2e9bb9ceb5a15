/*
 * Uploads device details and a list of recorded sessions as one JSON POST to /analytics and
 * expects no content back. The constructor stores the DeviceInfo and sessions, buildRequest
 * serializes them when execute runs, and a 2xx response becomes an empty VoidResource.
 */
package com.obtebex.cuae.rest.method;

import android.content.Context;
import android.util.Log;

import com.obtebex.cuae.analytics.DeviceInfo;
import com.obtebex.cuae.analytics.Session;
import com.obtebex.cuae.model.VoidResource;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostAnalyticsMethod extends AbstractRestMethod<VoidResource> {

    private static final String METHOD_ANALYTICS = "/analytics";

    private DeviceInfo info;
    private List<Session> sessions;

    public PostAnalyticsMethod(Context context, SharedPreferencesUtil prefs, DeviceInfo info, List<Session> sessions) {
        super(context, prefs);

        setInfo(info);
        setSessions(sessions);
    }

    @Override
    protected URI getURI() {
        return URI.create(getBaseUrl() + METHOD_ANALYTICS);
    }

    @Override
    protected String getLogTag() {
        return PostAnalyticsMethod.class.getSimpleName();
    }

    @Override
    protected Request buildRequest() throws JSONException, IOException {
        // JSON exceptions from getBody are caught by execute and become a 506 result instead of a
        // sent request.
        return new Request(Method.POST, getURI(), null, getBody());
    }

    private byte[] getBody() throws JSONException {
        JSONObject body = new JSONObject();

        // Body shape: {"device": {...}, "sessions": [...]}, with one array element per session in
        // list order; an empty list still sends an empty array.
        body.put("device", getInfo().toJson());

        JSONArray sessionJsonArray = new JSONArray();
        for (Session session : getSessions()) {
            sessionJsonArray.put(session.toJson());
        }
        body.put("sessions", sessionJsonArray);

        Log.d("PostAnalytics", body.toString());
        // getBytes uses the platform default charset, which on Android is UTF-8.
        return body.toString().getBytes();
    }

    @Override
    protected VoidResource parseResponseBody(String responseBody) throws Exception {
        // The response content is ignored; every 2xx status yields an empty marker resource.
        return new VoidResource();
    }

    private DeviceInfo getInfo() {
        return info;
    }

    private void setInfo(DeviceInfo info) {
        this.info = info;
    }

    private List<Session> getSessions() {
        return sessions;
    }

    private void setSessions(List<Session> sessions) {
        this.sessions = sessions;
    }
}
