package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.specials.SpecialsListFragment;

/**
 * Opens the specials pager.
 */
public class SpecialsPlugin implements Plugin {

    @Override
    public Class<?> getTargetClass() {
        return SpecialsListFragment.class;
    }

    @Override
    public String getTag() {
        return SpecialsListFragment.TAG;
    }
}
