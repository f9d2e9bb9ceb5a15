/*
 * Picks the fragment this plugin exposes. When DeviceUtil.hasHoneycomb() is false it returns the
 * list fragment's class and tag, otherwise the container fragment's. Both getters run the same
 * test, so class and tag come from the same fragment.
 */
package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.locations.atm.ATMLocationContainerFragment;
import com.obtebex.cuae.ui.plugin.locations.atm.ATMLocationsListFragment;
import com.obtebex.cuae.util.DeviceUtil;

public class ATMLocationsPlugin implements Plugin {

    @Override
    public Class<?> getTargetClass() {
        return getAppropriateClass();
    }

    @Override
    public String getTag() {
        return getAppropriateTag();
    }

    private String getAppropriateTag() {
        return !DeviceUtil.hasHoneycomb() ? ATMLocationsListFragment.TAG : ATMLocationContainerFragment.TAG;
    }

    private Class<?> getAppropriateClass() {
        return !DeviceUtil.hasHoneycomb() ? ATMLocationsListFragment.class : ATMLocationContainerFragment.class;
    }
}
