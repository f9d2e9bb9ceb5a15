package com.obtebex.cuae.model.list;

import com.obtebex.cuae.model.RatesColumn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of rate column headers; each JSON array element becomes one RatesColumn through fromJson.
 */
public class RatesColumnList extends ListResource<RatesColumn> {

    public RatesColumnList() {

    }

    public RatesColumnList(final JSONArray jsonArray) throws JSONException {
        super(jsonArray);
    }

    @Override
    public RatesColumn fromJson(final JSONObject obj) throws JSONException {
        return new RatesColumn(obj);
    }

}
