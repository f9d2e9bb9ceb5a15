package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.home.HomeFragment;

/**
 * Opens the home screen.
 */
public class HomePlugin implements Plugin {

    @Override
    public Class<?> getTargetClass() {
        return HomeFragment.class;
    }

    @Override
    public String getTag() {
        return HomeFragment.TAG;
    }
}
