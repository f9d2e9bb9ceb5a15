package com.obtebex.cuae.model.list;

import android.content.ContentValues;

import com.obtebex.cuae.model.Resource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the list wrappers. Each JSON array element becomes one item through fromJson, in array
 * order. The list is never null: the no-argument constructor leaves it empty and mutable.
 * fromJson runs inside this class's constructor, before any subclass field is set.
 */
public abstract class ListResource<T> implements Resource {

    private List<T> list = new ArrayList<T>();

    public ListResource() {

    }

    public ListResource(final JSONArray jsonArray) throws JSONException {

        addFromJson(jsonArray);
    }

    /**
     * The text must be a JSON array, as JSONArray.toString() gives.
     */
    public ListResource(final String json) throws JSONException {

        this(new JSONArray(json));
    }

    public abstract T fromJson(JSONObject obj) throws JSONException;

    /**
     * Appends one item per element; an element that is not a JSON object throws JSONException.
     */
    protected void addFromJson(final JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            getList().add(fromJson(jsonArray.getJSONObject(i)));
        }
    }

    /**
     * A list has no row of its own; its items are stored one by one.
     */
    @Override
    public ContentValues toContentValues() {
        throw new UnsupportedOperationException();
    }

    public List<T> getList() {

        return list;
    }

    public void setList(final List<T> list) {

        this.list = list;
    }

}
