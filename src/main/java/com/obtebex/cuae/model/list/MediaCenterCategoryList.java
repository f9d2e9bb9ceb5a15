package com.obtebex.cuae.model.list;

import com.obtebex.cuae.model.MediaCenterCategory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of media center categories; only a JSON string or the no-argument constructor can build it.
 */
public class MediaCenterCategoryList extends ListResource<MediaCenterCategory> {

    public MediaCenterCategoryList() {

    }

    public MediaCenterCategoryList(final String json) throws JSONException {

        super(json);
    }

    @Override
    public MediaCenterCategory fromJson(final JSONObject obj) throws JSONException {
        return new MediaCenterCategory(obj);
    }

}
