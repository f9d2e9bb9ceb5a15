/*
 * Registers this device with the server and records the outcome in shared preferences. The caller
 * supplies the device info as the first task parameter. doInBackground builds a
 * RegisterDeviceMethod from the context, the preferences and that info, runs it synchronously, and
 * then sets the registered flag from the result's success. The result is returned whether or not
 * registration succeeded, so callers can read its status code and message themselves.
 */
package com.obtebex.cuae.async;

import android.content.Context;
import android.util.Log;

import com.obtebex.cuae.analytics.DeviceInfo;
import com.obtebex.cuae.model.DeviceResponse;
import com.obtebex.cuae.rest.method.RegisterDeviceMethod;
import com.obtebex.cuae.rest.method.RestMethod;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.webservice.PluginWebService;

public class RegisterDeviceTask extends BasePluginTask<DeviceInfo, Void, DeviceResponse> {

    public final static String TAG = RegisterDeviceTask.class.getSimpleName();

    private SharedPreferencesUtil prefs;

    public RegisterDeviceTask(Context context, PluginWebService pluginService, SharedPreferencesUtil prefs) {
        super(context, pluginService);
        setPrefs(prefs);
    }

    @Override
    protected RestMethodResult<DeviceResponse> doInBackground(DeviceInfo... params) {
        // A missing or empty parameter array stops the task with an exception before any request
        // is made; only the first element is used, and any extra elements are ignored.
        if (params == null || params.length < 1) {
            throw new IllegalArgumentException("Must supply an APID");
        }
        Log.d(TAG, "Attempting to register APID: " + params[0]);
        // The preferences are passed into the method as well as updated afterwards, so this task
        // and the method both work on the same preferences object.
        RestMethod<DeviceResponse> method = new RegisterDeviceMethod(getContext(), getPrefs(), params[0]);
        RestMethodResult<DeviceResponse> result = method.execute();
        // The flag is written on both branches, so a failed attempt clears a registration stored
        // by an earlier success.
        if (!result.success()) {
            Log.d(TAG, "Unable to register device: " + result.getStatusCode() + " " + result.getStatusMsg());
            getPrefs().setDeviceRegistered(false);
        } else {
            getPrefs().setDeviceRegistered(true);
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("Device registered: ").append(result.getResource().getDeviceIdentifier()).append(" for ");
            // The log line names the stored username when one is present and falls back to the
            // organization id from the response, for example "Device registered: <id> for orgId:
            // <org>".
            if (getPrefs().getUsername() != null) {
                logBuilder.append("username: ").append(getPrefs().getUsername());
            } else {
                logBuilder.append("orgId: ").append(result.getResource().getOrganizationId());
            }
            Log.i(TAG, logBuilder.toString());
        }
        return result;
    }

    public SharedPreferencesUtil getPrefs() {
        return prefs;
    }

    public void setPrefs(SharedPreferencesUtil prefs) {
        this.prefs = prefs;
    }


}
