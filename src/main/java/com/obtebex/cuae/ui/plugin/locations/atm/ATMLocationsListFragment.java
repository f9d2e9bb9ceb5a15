/*
 * Lists ATM locations by handing LocationType.ATM to the shared base list fragment through
 * getType.
 */
package com.obtebex.cuae.ui.plugin.locations.atm;

import android.os.Bundle;

import com.obtebex.cuae.model.LocationType;
import com.obtebex.cuae.ui.plugin.locations.BaseLocationsListFragment;

public class ATMLocationsListFragment extends BaseLocationsListFragment {

    public static ATMLocationsListFragment newInstance(boolean showAds) {
        Bundle args = new Bundle();
        // The flag is stored under the "show_ads" argument key.
        args.putBoolean("show_ads", showAds);
        ATMLocationsListFragment frag = new ATMLocationsListFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected LocationType getType() {
        return LocationType.ATM;
    }

    @Override
    public String getFragmentTitle() {
        return "ATM Locations List Screen";
    }
}
