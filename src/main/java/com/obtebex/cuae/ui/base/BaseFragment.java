/*
 * Forwards fragment lifecycle callbacks, and the theme, show-ads and layout-view queries, to a
 * BaseFragmentImpl delegate built in the constructor. onCreate also reads an optional show-ads
 * flag from the arguments bundle. onCreateView is final, so subclasses cannot override it.
 * onCreateLayout is the overridable LayoutInterface method and by default returns the plain
 * superclass view.
 */
package com.obtebex.cuae.ui.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.obtebex.android.util.BundleChecker;
import com.obtebex.cuae.interfaces.LayoutInterface;
import com.obtebex.cuae.model.Theme;

public abstract class BaseFragment extends RoboSherlockFragment implements LayoutInterface, AnalyticsCallback {

    public static final String ARG_SHOW_ADS = "show_ads";

    private BaseFragmentImpl fragmentImpl;

    public BaseFragment() {
        // Built here, so the delegate exists before any lifecycle callback runs; it receives this
        // fragment for both of its arguments.
        this.fragmentImpl = new BaseFragmentImpl(this, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentImpl().onCreate(savedInstanceState);

        // The flag is applied only when the arguments hold it; otherwise the delegate keeps its
        // own show-ads value. This runs after the delegate's onCreate, so the argument overrides
        // anything set there.
        Boolean showAds = (Boolean) BundleChecker.getExtra(ARG_SHOW_ADS, getArguments());
        if (showAds != null) {
            setShowAds(showAds);
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getFragmentImpl().onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Calls the superclass onCreateView directly, not the final override above, so this does
        // not route back into the delegate.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getFragmentImpl().onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getFragmentImpl().onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        getFragmentImpl().onResume();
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
    public void onDestroy() {
        // The delegate runs before the superclass here, the reverse of the order in the other
        // callbacks.
        getFragmentImpl().onDestroy();
        super.onDestroy();
    }

    public Theme getTheme() {
        return getFragmentImpl().getTheme();
    }

    public boolean isShowAds() {
        return getFragmentImpl().isShowAds();
    }

    public void setShowAds(boolean show) {
        getFragmentImpl().setShowAds(show);
    }

    public View getLayoutView() {
        return getFragmentImpl().getLayoutView();
    }

    BaseFragmentImpl getFragmentImpl() {
        return fragmentImpl;
    }

    /**
     * Every forwarding method reads this field at call time, so a delegate swapped in later misses
     * the callbacks already made.
     */
    public void setFragmentImpl(BaseFragmentImpl fragmentImpl) {
        this.fragmentImpl = fragmentImpl;
    }

}
