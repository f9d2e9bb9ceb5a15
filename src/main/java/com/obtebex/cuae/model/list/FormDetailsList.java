package com.obtebex.cuae.model.list;

import com.obtebex.cuae.model.FormDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of forms; each JSON array element becomes one FormDetails.
 */
public class FormDetailsList extends ListResource<FormDetails> {

    public FormDetailsList() {

    }

    public FormDetailsList(final JSONArray jsonArray) throws JSONException {

        super(jsonArray);
    }

    @Override
    public FormDetails fromJson(final JSONObject obj) throws JSONException {
        return new FormDetails(obj);
    }

}
