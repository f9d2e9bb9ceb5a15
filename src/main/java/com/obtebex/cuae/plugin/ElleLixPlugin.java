/*
 * Always points to ElleLixLiteFragment, returning its class as the target and its TAG as the tag.
 */
package com.obtebex.cuae.plugin;

import com.ellelix.lite.ui.ElleLixLiteFragment;

public class ElleLixPlugin implements Plugin {

    @Override
    public Class<?> getTargetClass() {
        return ElleLixLiteFragment.class;
    }

    @Override
    public String getTag() {
        return ElleLixLiteFragment.TAG;
    }
}
