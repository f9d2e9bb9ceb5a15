package com.obtebex.cuae.model.list;

import com.obtebex.cuae.model.LocationOption;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Location search options, built from the text of the options reply (a JSON array); each element
 * becomes one LocationOption.
 */
public class LocationOptionsList extends ListResource<LocationOption> {

    public LocationOptionsList(final String json) throws JSONException {

        super(json);
    }

    @Override
    public LocationOption fromJson(final JSONObject obj) throws JSONException {
        return new LocationOption(obj);
    }

}
