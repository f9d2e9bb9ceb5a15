/*
 * Hosts the ATM locations master/detail pair, with an ATM list on the menu side and a
 * LocationDetailFragment on the content side. Clicking a location records it as the current detail
 * object and swaps in a new detail fragment for it. When content is built without a Location, the
 * first row of the ATM location table is read from the database, recorded and shown instead. Tags
 * for both sides are derived from the class's simple name.
 */
package com.obtebex.cuae.ui.plugin.locations.atm;

import android.support.v4.app.Fragment;

import com.google.inject.Inject;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.cache.table.LocationTable;
import com.obtebex.cuae.interfaces.LocationCallback;
import com.obtebex.cuae.model.Location;
import com.obtebex.cuae.ui.base.PluginContainerFragment;
import com.obtebex.cuae.ui.plugin.locations.LocationDetailFragment;

import java.util.List;

public class ATMLocationContainerFragment extends PluginContainerFragment implements LocationCallback {

    public static final String TAG = ATMLocationContainerFragment.class.getSimpleName();

    public static final String TAG_MENU = TAG + "_menu";
    public static final String TAG_CONTENT = TAG + "_content";

    @Inject
    private CreditUnionDbHelper dbHelper;

    @Override
    protected Fragment createNewMenuFragment() {
        // Ads are requested only when the layout is not a tablet one.
        return ATMLocationsListFragment.newInstance(!isTablet());
    }

    @Override
    protected String getMenuFragmentTag() {
        return TAG_MENU;
    }

    @Override
    protected Fragment createNewContentFragment(Object object) {
        LocationDetailFragment fragment;
        // Any other object, null included, falls back to the first row of the ATM table.
        if (object != null && object instanceof Location) {
            fragment = LocationDetailFragment.newInstance((Location) object);
        } else {
            Location item = getFirstLocationItem();
            setCurrentDetailObject(item);
            fragment = LocationDetailFragment.newInstance(item);
        }
        return fragment;
    }

    @Override
    protected String getContentFragmentTag() {
        // Gives "ATMLocationContainerFragment_LocationDetailFragment".
        return TAG + "_" + LocationDetailFragment.class.getSimpleName();
    }

    @Override
    public void onMapButtonPressed() {

    }

    @Override
    public void onLocationClicked(Location location) {
        setCurrentDetailObject(location);
        replaceContentFragment(LocationDetailFragment.newInstance(location));
    }

    @Override
    public void onLocationListUpdated(List<Location> locationList) {

    }

    private Location getFirstLocationItem() {
        return getDbHelper().getFirstItemInTable(LocationTable.AtmLocationTable.class, Location.class);
    }

    private CreditUnionDbHelper getDbHelper() {
        return dbHelper;
    }
}
