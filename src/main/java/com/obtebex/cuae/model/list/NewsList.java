package com.obtebex.cuae.model.list;

import com.obtebex.cuae.model.News;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of news items; each JSON array element becomes one News.
 */
public class NewsList extends ListResource<News> {

    public NewsList() {

    }

    public NewsList(final JSONArray jsonArray) throws JSONException {

        super(jsonArray);
    }

    @Override
    public News fromJson(final JSONObject obj) throws JSONException {
        return new News(obj);
    }

}
