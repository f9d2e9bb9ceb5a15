/*
 * Pairs a list of branch locations, used as the menu pane, with a content pane that shows either a
 * map or the details of one location. The content pane is built from a detail object: any
 * `Location` gives a `LocationDetailFragment`, and anything else gives a `MapFragment`. The
 * `LocationCallback` events change the content pane directly, and each first records the matching
 * detail object with `setCurrentDetailObject`.
 */
package com.obtebex.cuae.ui.plugin.locations.branch;

import android.support.v4.app.Fragment;

import com.google.inject.Inject;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.cache.table.LocationTable;
import com.obtebex.cuae.interfaces.LocationCallback;
import com.obtebex.cuae.model.Location;
import com.obtebex.cuae.ui.base.PluginContainerFragment;
import com.obtebex.cuae.ui.plugin.locations.LocationDetailFragment;
import com.obtebex.cuae.ui.plugin.locations.MapFragment;

import java.util.List;

public class BranchLocationContainerFragment extends PluginContainerFragment implements LocationCallback {
	@SuppressWarnings("unused")
	public static final String	TAG				= BranchLocationContainerFragment.class.getSimpleName();
	public static final String	TAG_MENU		= TAG + "_menu";
	public static final String	TAG_CONTENT		= TAG + "_content";

	@Inject
	private CreditUnionDbHelper	dbHelper;

	@Override
	protected Fragment createNewMenuFragment() {
		// The flag is `showAds`, so ads are requested only when the layout is not a tablet.
		return BranchLocationsListFragment.newInstance(!isTablet());
	}

	@Override
	protected String getMenuFragmentTag() {
		return TAG_MENU;
	}

	@Override
	protected Fragment createNewContentFragment(Object currentDetailObject) {
		Fragment fragment;
		// Any value that is not a `Location`, including null, also clears the stored detail
		// object, so the stored state agrees with the map being shown.
		if (currentDetailObject == null || !(currentDetailObject instanceof Location)) {
			// No location to show, so just show a map
			setCurrentDetailObject(null);
			fragment = MapFragment.newInstance();
		} else {
			fragment = LocationDetailFragment.newInstance((Location) currentDetailObject);
		}
		return fragment;
	}

	@Override
	protected String getContentFragmentTag() {
		// The same tag is returned whether a map or a detail screen is shown, for example
		// "BranchLocationContainerFragment_LocationDetailFragment".
		return TAG + "_" + LocationDetailFragment.class.getSimpleName();
	}

	@Override
	public void onLocationClicked(Location item) {
		// The clicked location is recorded before the swap, so the stored detail object names the
		// location now on screen.
		setCurrentDetailObject(item);
		LocationDetailFragment locationDetailFragment = LocationDetailFragment.newInstance(item);
		replaceContentFragment(locationDetailFragment);
	}

	@Override
	public void onLocationListUpdated(List<Location> locations) {
		// Not used
	}

	@Override
	public void onMapButtonPressed() {
		// Clearing the detail object matches the rule in `createNewContentFragment`, where null
		// means a map.
		setCurrentDetailObject(null);
		MapFragment mapFragment = MapFragment.newInstance();
		replaceContentFragment(mapFragment);
	}

	private Location getFirstLocationItem() {
		return getDbHelper().getFirstItemInTable(LocationTable.BranchLocationTable.class, Location.class);
	}

	private CreditUnionDbHelper getDbHelper() {
		return dbHelper;
	}
}
