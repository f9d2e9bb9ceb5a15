/*
 * Chooses between the branch list fragment and the branch container fragment on
 * DeviceUtil.hasHoneycomb(): false gives the list, true gives the container. getTargetClass and
 * getTag make the same test, so the class and tag they return belong together.
 */
package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.locations.branch.BranchLocationContainerFragment;
import com.obtebex.cuae.ui.plugin.locations.branch.BranchLocationsListFragment;
import com.obtebex.cuae.util.DeviceUtil;

public class BranchLocationsPlugin implements Plugin {

    @Override
    public Class<?> getTargetClass() {
        return getAppropriateClass();
    }

    @Override
    public String getTag() {
        return getAppropriateTag();
    }

    private String getAppropriateTag() {
        return !DeviceUtil.hasHoneycomb() ? BranchLocationsListFragment.TAG : BranchLocationContainerFragment.TAG;
    }

    private Class<?> getAppropriateClass() {
        return !DeviceUtil.hasHoneycomb() ? BranchLocationsListFragment.class : BranchLocationContainerFragment.class;
    }
}
