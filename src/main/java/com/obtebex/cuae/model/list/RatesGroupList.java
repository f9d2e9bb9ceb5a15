/*
 * Holds a list of RatesGroup items, built empty, from JSON text, from a JSONArray or from an
 * existing list, with fromJson turning each JSON object into one RatesGroup.
 */
package com.obtebex.cuae.model.list;

import com.obtebex.cuae.model.RatesGroup;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RatesGroupList extends ListResource<RatesGroup> {

    public RatesGroupList() {

    }

    public RatesGroupList(final JSONArray jsonArray) throws JSONException {
        super(jsonArray);
    }

    public RatesGroupList(final String json) throws JSONException {
        super(json);
    }

    public RatesGroupList(final List<RatesGroup> rateGroups) {
        setList(rateGroups);
    }

    @Override
    public RatesGroup fromJson(final JSONObject obj) throws JSONException {
        return new RatesGroup(obj);
    }

}
