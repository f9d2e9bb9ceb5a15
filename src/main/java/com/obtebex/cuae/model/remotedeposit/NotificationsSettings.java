/*
 * Carries a device id read from the device_id field of a JSON object, where an absent or JSON-null
 * field leaves it null. toContentValues returns null instead of database values.
 */
package com.obtebex.cuae.model.remotedeposit;

import android.content.ContentValues;

import com.obtebex.cuae.model.Resource;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsSettings implements Resource {

    private static final String KEY_DEVICE_ID = "device_id";

    public static final String TAG = NotificationsSettings.class.getSimpleName();

    private String deviceId;

    public NotificationsSettings() {

    }

    @Override
    public ContentValues toContentValues() {
        return null;
    }

    public String getDeviceId() {

        return deviceId;
    }

    public NotificationsSettings(JSONObject json) throws JSONException {

        // isNull is true both for a missing key and for a JSON null, so neither case throws here.
        if (!json.isNull(KEY_DEVICE_ID)) {
            setDeviceId(json.getString(KEY_DEVICE_ID));
        }
    }

    public void setDeviceId(String deviceId) {

        this.deviceId = deviceId;
    }

}
