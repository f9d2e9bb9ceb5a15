package com.obtebex.cuae.model.list;

import com.obtebex.cuae.model.CustomScreen;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of custom screens; each JSON array element becomes one CustomScreen.
 */
public class CustomScreenList extends ListResource<CustomScreen> {

    public CustomScreenList() {

    }

    public CustomScreenList(final JSONArray jsonArray) throws JSONException {

        super(jsonArray);
    }

    @Override
    public CustomScreen fromJson(final JSONObject obj) throws JSONException {
        return new CustomScreen(obj);
    }

}
