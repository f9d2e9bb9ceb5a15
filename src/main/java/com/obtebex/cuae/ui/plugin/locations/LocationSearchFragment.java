/*
 * Hosts a location list as the menu pane and a map as the content pane, and relays the list's
 * callbacks to the map. When results arrive, the map shows the first result, or nothing if the
 * list is empty. A click shows the chosen location in the existing map. If no map fragment exists
 * yet, one is created for that location and pushed onto the back stack.
 */
package com.obtebex.cuae.ui.plugin.locations;

import android.os.Bundle;
import android.widget.ListView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.interfaces.LocationCallback;
import com.obtebex.cuae.model.Location;
import com.obtebex.cuae.ui.base.PluginContainerFragment;

import java.util.List;

/**
 * An implementation of {@link PluginContainerFragment} meant to display a list of {@link Location} objects (within a {@link LocationSearchMenuFragment})
 * and when a specific {@link Location} is selected, display it in a {@link MapFragment}.
 */
public class LocationSearchFragment extends PluginContainerFragment implements LocationCallback {
    public static final String TAG = LocationSearchFragment.class.getSimpleName();

    public static final String TAG_LOCATION = "location";
    public static final String TAG_MAP = "map";

    @Override
    protected LocationSearchMenuFragment createNewMenuFragment() {
        Bundle args = new Bundle();
        // Phones show ads in the list; on tablets single-choice mode keeps the picked row checked
        // next to the map pane.
        args.putBoolean("show_ads", !isTablet());
        int mode = isTablet() ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE;
        args.putInt(LocationSearchMenuFragment.ARG_CHOICE_MODE, mode);


        LocationSearchMenuFragment locationList = new LocationSearchMenuFragment();
        locationList.setArguments(args);
        return locationList;
    }

    @Override
    protected String getMenuFragmentTag() {
        return TAG_LOCATION;
    }

    @Override
    protected MapFragment createNewContentFragment(Object currentDetailObject) {
        MapFragment map = new MapFragment();

        // A MapFragment gets arguments only when the current object is a Location; otherwise it is
        // returned with none.
        if (currentDetailObject != null && currentDetailObject instanceof Location) {
            Bundle args = new Bundle();
            args.putParcelable(LocationDetailFragment.KEY_LOCATION, (Location) currentDetailObject);
            map.setArguments(args);
        }

        return map;
    }

    @Override
    protected String getContentFragmentTag() {
        return TAG_MAP;
    }

    @Override
    public void onLocationListUpdated(List<Location> list) {
        // The map is found by TAG_MAP; if no map fragment exists yet, the update is dropped.
        MapFragment map = (MapFragment) getChildFragmentManager().findFragmentByTag(TAG_MAP);

        if (map != null) {
            if (!list.isEmpty()) {
                map.updateLocation(list.get(0));

            } else {
                map.updateLocation(null);
            }
        }
    }

    @Override
    public void onLocationClicked(Location location) {
        // Stored first so the container knows the current location whether the map is updated or
        // newly created.
        setCurrentDetailObject(location);

        MapFragment map = (MapFragment) getChildFragmentManager().findFragmentByTag(TAG_MAP);
        if (map != null) {
            map.updateLocation(location);

        } else {
            map = createNewContentFragment(location);

            // Added to the back stack so Back removes the newly shown map.
            getChildFragmentManager().beginTransaction().replace(R.id.content_pane, map, TAG_MAP).addToBackStack(null).commit();
        }
    }

    @Override
    public void onMapButtonPressed() {
        // Ignored
    }
}
