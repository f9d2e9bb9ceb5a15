package com.obtebex.cuae.analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes this device for device registration and analytics posts.
 */
public class DeviceInfo {

    private String appVersion;
    private String manufacturer;
    private String model;
    private String osVersion;
    private String apid;

    public DeviceInfo() { }

    /**
     * org.json drops a key put with null, so unknown values are left out.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonData = new JSONObject();

        jsonData.put("app_version", appVersion);
        jsonData.put("manufacturer", manufacturer);
        jsonData.put("model", model);
        jsonData.put("os_version", osVersion);
        jsonData.put("apid", getApid());

        return jsonData;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getApid() {
        return apid;
    }

    public void setApid(String apid) {
        this.apid = apid;
    }
}
