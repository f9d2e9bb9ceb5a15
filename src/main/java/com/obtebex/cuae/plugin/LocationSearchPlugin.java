package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.locations.LocationSearchFragment;

/**
 * Opens the location search container, whose menu needs it as its parent.
 */
public class LocationSearchPlugin implements Plugin {

    @Override
    public Class<?> getTargetClass() {
        return LocationSearchFragment.class;
    }

    @Override
    public String getTag() {
        return LocationSearchFragment.TAG;
    }
}
