package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.customscreen.CustomScreenFragment;

/**
 * Opens one custom screen by the id in "<schema>://custom_screens/<id>". The screen requires that
 * id, so the type is only useful with a path segment.
 */
public class CustomScreenPlugin implements PluginSubItem {

    @Override
    public Class<?> getTargetClass() {
        return CustomScreenFragment.class;
    }

    @Override
    public String getTag() {
        return CustomScreenFragment.TAG;
    }

    @Override
    public Class<?> getSubItemTargetClass() {
        return CustomScreenFragment.class;
    }

    @Override
    public String getSubItemTag() {
        return CustomScreenFragment.TAG;
    }

    @Override
    public String getSubItemBundleKey() {
        return CustomScreenFragment.ARG_ID;
    }
}
