/*
 * Holds a list of SharedNetwork items, built empty, from JSON text or from a JSONArray, with
 * fromJson turning each JSON object into one SharedNetwork.
 */
package com.obtebex.cuae.model.list;

import com.obtebex.cuae.model.SharedNetwork;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedNetworkList extends ListResource<SharedNetwork> {

    public SharedNetworkList() {

    }

    public SharedNetworkList(String json) throws JSONException {
        super(json);
    }

    public SharedNetworkList(JSONArray json) throws JSONException {
        super(json);
    }

    @Override
    public SharedNetwork fromJson(JSONObject obj) throws JSONException {
        return new SharedNetwork(obj);
    }

}
