package com.obtebex.cuae.rdc;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the platform's own TabHost and TabSpec code run, as on a device, in place of Robolectric's
 * legacy fake (whose getTabWidget() looks the widget up in the activity, and which never builds
 * the tab indicators).
 */
public final class DeviceTabHost {

	private DeviceTabHost() {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
