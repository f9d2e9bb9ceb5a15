package com.obtebex.cuae.model.list;

import com.obtebex.cuae.model.Category;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The menu categories of the manifest's "toolbar", each with its plugins. Whether the device is a
 * tablet decides which plugins each category keeps.
 */
public class CategoryList extends ListResource<Category> {

    private boolean tablet;

    public CategoryList() {

    }

    /**
     * The flag must be set before any category is parsed, so this constructor parses the array
     * itself instead of passing it to the super constructor.
     */
    public CategoryList(final String json, final boolean isTablet) throws JSONException {

        setTablet(isTablet);
        addFromJson(new JSONArray(json));
    }

    @Override
    public Category fromJson(final JSONObject obj) throws JSONException {
        return new Category(obj, isTablet());
    }

    private boolean isTablet() {

        return tablet;
    }

    private void setTablet(final boolean tablet) {

        this.tablet = tablet;
    }

}
