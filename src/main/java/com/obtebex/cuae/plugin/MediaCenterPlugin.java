package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.mediacenter.MediaCenterContainerFragment;

/**
 * Opens the media center container, whose category list needs it as its parent.
 */
public class MediaCenterPlugin implements Plugin {

    @Override
    public Class<?> getTargetClass() {
        return MediaCenterContainerFragment.class;
    }

    @Override
    public String getTag() {
        return MediaCenterContainerFragment.TAG;
    }
}
