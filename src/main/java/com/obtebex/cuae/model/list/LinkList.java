package com.obtebex.cuae.model.list;

import com.obtebex.cuae.model.Link;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of links; each JSON array element becomes one Link.
 */
public class LinkList extends ListResource<Link> {

    public LinkList() {

    }

    public LinkList(final JSONArray jsonArray) throws JSONException {

        super(jsonArray);
    }

    @Override
    public Link fromJson(final JSONObject obj) throws JSONException {
        return new Link(obj);
    }

}
