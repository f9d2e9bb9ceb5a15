package com.obtebex.cuae.model.list;

import com.obtebex.cuae.model.Location;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of branch or ATM locations, from the manifest's array or the text of a location search
 * reply; each element becomes one Location.
 */
public class LocationList extends ListResource<Location> {

    public LocationList() {

    }

    public LocationList(final JSONArray jsonArray) throws JSONException {

        super(jsonArray);
    }

    public LocationList(final String json) throws JSONException {

        super(json);
    }

    @Override
    public Location fromJson(final JSONObject obj) throws JSONException {
        return new Location(obj);
    }

}
