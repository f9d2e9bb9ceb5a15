package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.links.LinkListFragment;

/**
 * Opens the link list.
 */
public class LinksPlugin implements Plugin {

    @Override
    public Class<?> getTargetClass() {
        return LinkListFragment.class;
    }

    @Override
    public String getTag() {
        return LinkListFragment.TAG;
    }
}
