/*
 * Holds a list of Special items, built empty or from JSON text, with fromJson turning each JSON
 * object into one Special.
 */
package com.obtebex.cuae.model.list;

import com.obtebex.cuae.model.Special;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialsList extends ListResource<Special> {
    public SpecialsList() {

    }

    public SpecialsList(String json) throws JSONException {
        super(json);
    }

    @Override
    public Special fromJson(JSONObject obj) throws JSONException {
        return new Special(obj);
    }
}
