/*
 * Holds a list of SocialMediaItem entries, built empty, from JSON text or from a JSONArray, with
 * fromJson turning each JSON object into one SocialMediaItem.
 */
package com.obtebex.cuae.model.list;

import com.obtebex.cuae.model.SocialMediaItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialMediaList extends ListResource<SocialMediaItem> {

    public static final String TAG = SocialMediaList.class.getSimpleName();

    public SocialMediaList() {

    }

    public SocialMediaList(final JSONArray jsonArray) throws JSONException {

        super(jsonArray);
    }

    public SocialMediaList(final String json) throws JSONException {

        super(json);
    }

    @Override
    public SocialMediaItem fromJson(final JSONObject obj) throws JSONException {

        return new SocialMediaItem(obj);
    }
}
