package com.obtebex.cuae.model.list;

import com.obtebex.cuae.model.MediaItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of media items; each JSON array element becomes one MediaItem.
 */
public class MediaItemList extends ListResource<MediaItem> {

    public MediaItemList() {

    }

    public MediaItemList(final JSONArray jsonArray) throws JSONException {

        super(jsonArray);
    }

    @Override
    public MediaItem fromJson(final JSONObject obj) throws JSONException {
        return new MediaItem(obj);
    }

}
