package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.social.SharedNetworkListFragment;

/**
 * Opens the shared network list.
 */
public class SharedNetworkPlugin implements Plugin {

    @Override
    public Class<?> getTargetClass() {
        return SharedNetworkListFragment.class;
    }

    @Override
    public String getTag() {
        return SharedNetworkListFragment.TAG;
    }
}
