package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.news.NewsContainerFragment;

/**
 * Opens the news container, whose list needs it as its parent.
 */
public class NewsPlugin implements Plugin {

    @Override
    public Class<?> getTargetClass() {
        return NewsContainerFragment.class;
    }

    @Override
    public String getTag() {
        return NewsContainerFragment.TAG;
    }
}
