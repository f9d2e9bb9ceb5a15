package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.social.SocialMediaListFragment;

/**
 * Opens the social media list.
 */
public class SocialMediaPlugin implements Plugin {

    @Override
    public Class<?> getTargetClass() {
        return SocialMediaListFragment.class;
    }

    @Override
    public String getTag() {
        return SocialMediaListFragment.TAG;
    }
}
