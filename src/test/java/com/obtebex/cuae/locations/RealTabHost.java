package com.obtebex.cuae.locations;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Replaces Robolectric's ShadowTabHost and ShadowTabSpec, which keep tabs in lists of their own and
 * find the tab widget only through the activity, with the platform's TabHost: FragmentTabHost then
 * builds its tab indicators and swaps its tab fragments as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
