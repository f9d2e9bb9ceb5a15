/*
 * Holds a list of Website items, built empty or from a JSONArray, with fromJson turning each JSON
 * object into one Website.
 */
package com.obtebex.cuae.model.list;

import com.obtebex.cuae.model.Website;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebsitesList extends ListResource<Website> {

    public WebsitesList() {

    }

    public WebsitesList(JSONArray json) throws JSONException {

        super(json);
    }

    @Override
    public Website fromJson(JSONObject obj) throws JSONException {
        return new Website(obj);
    }

}
