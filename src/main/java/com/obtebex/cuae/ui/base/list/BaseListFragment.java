/*
 * A list-fragment base that forwards every lifecycle callback to a shared BaseFragmentImpl helper,
 * which handles layout, theme and ads. The helper receives this fragment twice, because the
 * fragment implements both LayoutInterface and AnalyticsCallback. onCreateView is final and goes
 * through the helper, while onCreateLayout supplies the list fragment's default view. The show-ads
 * argument is read in onCreate and defaults to true.
 */
package com.obtebex.cuae.ui.base.list;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockListFragment;
import com.obtebex.android.util.BundleChecker;
import com.obtebex.cuae.interfaces.LayoutInterface;
import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.ui.base.AnalyticsCallback;
import com.obtebex.cuae.ui.base.BaseFragmentImpl;

public abstract class BaseListFragment
extends RoboSherlockListFragment
implements LayoutInterface, AnalyticsCallback {

	/**
	 * Argument key read in onCreate; its value is cast to Boolean, so a value of another type
	 * throws ClassCastException.
	 */
	public static final String ARG_SHOW_ADS = "show_ads";

	/**
	 * A field initializer runs before onCreate, so the helper already exists when the first
	 * lifecycle callback arrives.
	 */
	private BaseFragmentImpl fragmentImpl = new BaseFragmentImpl(this, this);

	/*====================================================================*/
	// Event listeners
	/*====================================================================*/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getFragmentImpl().onCreate(savedInstanceState);

		// A null value falls back to true, so ads are shown unless the argument is explicitly
		// false.
		Boolean value = (Boolean)BundleChecker.getExtra(ARG_SHOW_ADS, getArguments());
		setShowAds(value != null ? value : true);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return getFragmentImpl().onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns the ListFragment's default view, which holds the list that getListView needs in
		// onViewCreated.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getFragmentImpl().onViewCreated(view, savedInstanceState);
		// A transparent cache color hint stops the list from painting a solid color behind rows
		// while scrolling.
		getListView().setCacheColorHint(Color.TRANSPARENT);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getFragmentImpl().onConfigurationChanged(newConfig);
	}

	@Override
	public void onStart() {
		super.onStart();
		getFragmentImpl().onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		getFragmentImpl().onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		getFragmentImpl().onResume();
	}

	@Override
	public void onDestroy() {
		// The helper is torn down before super.onDestroy, the reverse of the other callbacks,
		// which call super first.
		getFragmentImpl().onDestroy();
		super.onDestroy();
	}

	/*====================================================================*/
	// Options
	/*====================================================================*/

	// Override me (or not) to change whether ads are shown.
	public void setShowAds(boolean showAds) {
		// Called from onCreate after the helper's onCreate, with the value taken from the
		// arguments.
		getFragmentImpl().setShowAds(showAds);
	}

	/*====================================================================*/
	// Public methods
	/*====================================================================*/

	/**
	 * Gets the root layout view of the layout you have inflated.
	 * @return View
	 */
	public View getLayoutView() {
		return getFragmentImpl().getLayoutView();
	}

	/**
	 * Gets the theme from the fragment implementation.
	 *
	 * @return Theme
	 */
	public Theme getTheme() {
		return getFragmentImpl().getTheme();
	}

	private BaseFragmentImpl getFragmentImpl() {
		return fragmentImpl;
	}

	/**
	 * Package-private; a replacement helper affects only the callbacks that run after it is set.
	 */
	void setFragmentImpl(BaseFragmentImpl fragmentImpl) {
		this.fragmentImpl = fragmentImpl;
	}
}
