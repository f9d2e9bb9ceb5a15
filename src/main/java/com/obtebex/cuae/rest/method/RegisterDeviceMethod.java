/*
 * Registers this device by POSTing its DeviceInfo, tagged with device_type "Android", to /devices
 * and parses the reply into a DeviceResponse. It runs through AbstractRestMethod.execute but
 * overrides buildResult, so a 201 status is relabelled with a fixed message and always carries a
 * resource. Other statuses keep the base handling: 2xx bodies are parsed and all others go to
 * parseErrorBody.
 */
package com.obtebex.cuae.rest.method;

import android.content.Context;

import com.obtebex.cuae.analytics.DeviceInfo;
import com.obtebex.cuae.model.DeviceResponse;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.Response;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;
import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDeviceMethod extends AbstractRestMethod<DeviceResponse> {

    public static final String TAG = RegisterDeviceMethod.class.getSimpleName();

    private DeviceInfo info;

    public RegisterDeviceMethod(Context context, SharedPreferencesUtil prefs, DeviceInfo info) {
        super(context, prefs);
        setInfo(info);
    }

    // /devices
    @Override
    protected URI getURI() {
        return URI.create(getBaseUrl() + "/devices");
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Request buildRequest() throws JSONException, IOException {
        return new Request(Method.POST, getURI(), null, getBody());
    }

    private byte[] getBody() throws JSONException {
        JSONObject deviceJson = getInfo().toJson();
        // Adds the platform marker to the JSON returned by toJson before nesting it under
        // "device".
        deviceJson.put("device_type", "Android");

        JSONObject body = new JSONObject();
        body.put("device", deviceJson);

        return body.toString().getBytes();
    }

    /**
     * A status code of 201 is reported with the message "Device already registered" and a
     * non-null resource.
     */
    @Override
    protected RestMethodResult<DeviceResponse> buildResult(Response response) {
        RestMethodResult<DeviceResponse> result = super.buildResult(response);

        // Worked: a 201 whose body parsed keeps that DeviceResponse. If parsing failed, super
        // returned status 506 with a null resource, and this branch replaces both with 201, the
        // fixed message and an empty DeviceResponse.
        if (response.status == 201) {
            DeviceResponse deviceResponse = result.getResource() != null ? result.getResource() : new DeviceResponse();
            result = new RestMethodResult<DeviceResponse>(response.status, "Device already registered", deviceResponse);
        }
        return result;
    }

    @Override
    protected DeviceResponse parseResponseBody(String json) throws Exception {
        // A body that is not a JSON object throws here, which leads to the 506 case handled in
        // buildResult.
        return new DeviceResponse(new JSONObject(json));
    }

    private DeviceInfo getInfo() {
        return info;
    }

    private void setInfo(DeviceInfo info) {
        this.info = info;
    }
}
