package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.rates.RatesContainerFragment;

/**
 * Opens the rates container, whose list needs it as its parent.
 */
public class RatesGroupPlugin implements Plugin {

    @Override
    public Class<?> getTargetClass() {
        return RatesContainerFragment.class;
    }

    @Override
    public String getTag() {
        return RatesContainerFragment.TAG;
    }
}
