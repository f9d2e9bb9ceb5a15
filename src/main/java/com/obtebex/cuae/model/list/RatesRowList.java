/*
 * Holds a list of RatesRow items, built empty, from JSON text, from a JSONArray or from an
 * existing list, with fromJson turning each JSON object into one RatesRow.
 */
package com.obtebex.cuae.model.list;

import com.obtebex.cuae.model.RatesRow;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RatesRowList extends ListResource<RatesRow> {

    public RatesRowList() {

    }

    public RatesRowList(final JSONArray jsonArray) throws JSONException {
        super(jsonArray);
    }

    public RatesRowList(final String json) throws JSONException {
        super(json);
    }

    public RatesRowList(final List<RatesRow> rateRows) {
        setList(rateRows);
    }

    @Override
    public RatesRow fromJson(final JSONObject obj) throws JSONException {
        return new RatesRow(obj);
    }

}
