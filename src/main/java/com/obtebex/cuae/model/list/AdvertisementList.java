package com.obtebex.cuae.model.list;

import android.database.Cursor;

import com.obtebex.cuae.model.Advertisement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of advertisements, parsed from the manifest's array or read back from the stored rows.
 */
public class AdvertisementList extends ListResource<Advertisement> {

    public AdvertisementList(final JSONArray jsonArray) throws JSONException {

        super(jsonArray);
    }

    /**
     * Reads every row of the cursor, from the first, whatever its current position. The cursor is
     * left open for the caller to close.
     */
    public AdvertisementList(final Cursor cursor) {

        if (cursor.moveToFirst()) {
            do {
                getList().add(new Advertisement(cursor));
            } while (cursor.moveToNext());
        }
    }

    @Override
    public Advertisement fromJson(final JSONObject obj) throws JSONException {
        return new Advertisement(obj);
    }

}
