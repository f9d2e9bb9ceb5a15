package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.about.TermsOfUseFragment;

/**
 * Opens the terms of use.
 */
public class TermsOfUsePlugin implements Plugin {

    @Override
    public Class<?> getTargetClass() {
        return TermsOfUseFragment.class;
    }

    @Override
    public String getTag() {
        return TermsOfUseFragment.TAG;
    }
}
