package com.obtebex.cuae.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Replaces Robolectric's legacy ShadowTabHost and ShadowTabSpec (which keep tabs in lists of their
 * own, find the tab widget only through the activity and never build the tab indicators) with the
 * platform's own TabHost and TabSpec code: FragmentTabHost then builds its tab indicators and swaps
 * its tab fragments as on a device. Use with
 * {@code @Config(shadows = {DeviceTabHost.class, DeviceTabHost.Spec.class})}.
 */
@Implements(TabHost.class)
public class DeviceTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
