/*
 * Small wrapper around the network call and push service used by Analytics. postSessions builds a
 * PostAnalyticsMethod for the given sessions and returns its execute result. Analytics calls it
 * from a background thread.
 */
package com.obtebex.cuae.analytics;

import android.content.Context;

import com.google.inject.Singleton;
import com.obtebex.cuae.model.VoidResource;
import com.obtebex.cuae.rest.method.PostAnalyticsMethod;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.urbanairship.push.PushManager;

import java.util.List;

@Singleton
public class AnalyticsWebService {

    public RestMethodResult<VoidResource> postSessions(Context context, SharedPreferencesUtil prefsUtil, DeviceInfo deviceInfo, List<Session> sessions) {
        PostAnalyticsMethod postAnalyticsMethod = new PostAnalyticsMethod(context, prefsUtil, deviceInfo, sessions);

        return postAnalyticsMethod.execute();
    }

    public String getApid() {
        String apid = null;

        // Returns null when PushManager has no shared instance, which makes reportSessions skip
        // reporting.
        if (PushManager.shared() != null) {
            apid = PushManager.shared().getAPID();
        }

        return apid;
    }

}
