package com.obtebex.cuae.model.list;

import com.obtebex.cuae.model.PluginDetail;
import com.obtebex.cuae.model.enums.DisplayOn;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The plugins of one menu category. When parsed from JSON, only the plugins meant for this kind of
 * device are kept: those shown on both, and those shown on tablets (or phones) only.
 */
public class PluginList extends ListResource<PluginDetail> {

    /**
     * Wraps the given list as is, with no filtering.
     */
    public PluginList(final List<PluginDetail> plugins) {
        setList(plugins);
    }

    /**
     * Parses the array here rather than in the super constructor, since each plugin is checked
     * against isTablet before it is added. A plugin with no display_on value is kept.
     */
    public PluginList(final JSONArray jsonArray, final boolean isTablet) throws JSONException {
        final DisplayOn device = isTablet ? DisplayOn.TABLET : DisplayOn.MOBILE;
        for (int i = 0; i < jsonArray.length(); i++) {
            final PluginDetail plugin = fromJson(jsonArray.getJSONObject(i));
            final DisplayOn displayOn = plugin.getDisplayOn();
            if (displayOn == null || displayOn == DisplayOn.BOTH || displayOn == device) {
                getList().add(plugin);
            }
        }
    }

    @Override
    public PluginDetail fromJson(final JSONObject obj) throws JSONException {
        return new PluginDetail(obj);
    }

}
