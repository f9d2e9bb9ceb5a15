package com.obtebex.cuae.ui.plugin.locations.branch;

import android.os.Bundle;

import com.obtebex.cuae.model.LocationType;
import com.obtebex.cuae.ui.plugin.locations.BaseLocationsListFragment;

public class BranchLocationsListFragment extends BaseLocationsListFragment {
	/**
	 * Static constructor
	 * 
	 * @param showAds
	 *            a {@link Boolean} indicating whether or not to show ads on this screen
	 * 
	 * @return a new instance of {@link BranchLocationsListFragment}
	 */
	public static BranchLocationsListFragment newInstance(boolean showAds) {
		Bundle args = new Bundle();
		// Same "show_ads" argument key that the other list fragments' factories write.
		args.putBoolean("show_ads", showAds);

		BranchLocationsListFragment branchLocationsListFragment = new BranchLocationsListFragment();
		branchLocationsListFragment.setArguments(args);
		return branchLocationsListFragment;
	}

	@Override
	public String getFragmentTitle() {
		return "Branch Locations List Screen";
	}

	@Override
	protected LocationType getType() {
		// Tells the base list that this screen holds branch locations.
		return LocationType.BRANCH;
	}

}
