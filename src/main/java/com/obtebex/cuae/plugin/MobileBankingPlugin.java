package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.mobilebanking.MobileBankingFragment;

/**
 * Opens the stored mobile banking site in the web view.
 */
public class MobileBankingPlugin implements Plugin {

    @Override
    public Class<?> getTargetClass() {
        return MobileBankingFragment.class;
    }

    @Override
    public String getTag() {
        return MobileBankingFragment.TAG;
    }
}
