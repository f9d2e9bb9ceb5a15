/*
 * Abstract host fragment that places a menu fragment and a content fragment into child panes,
 * arranged as one pane or two depending on the layout and the device. Subclasses supply both
 * fragments and their tags. attachChildFragments rebuilds the panes once the activity is created
 * and again on each configuration change, handing the current detail object to the content
 * factory. That object survives recreation only when it is Parcelable. Back presses pop the child
 * back stack first, and visible Sherlock children contribute their options menus to this
 * fragment's menu.
 */
package com.obtebex.cuae.ui.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.obtebex.cuae.R;
import com.obtebex.cuae.interfaces.OnBackPressedListener;

import java.util.List;

public abstract class PluginContainerFragment extends RoboSherlockFragment implements OnBackPressedListener {

    public static final String TAG = PluginContainerFragment.class.getSimpleName();

    public static final String CURRENT_DETAIL_OBJECT_KEY = "current_detail_object";

    private Object mCurrentDetailObject;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.plugin_container, container, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Log rather than crash if the child fragments can't be attached here.
        try {
            // A configuration change rebuilds both panes from fresh fragments; an
            // IllegalStateException from the transactions is logged and the panes are left as they
            // were.
            attachChildFragments(!isTablet());
        } catch (IllegalStateException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        attachChildFragments(!isTablet());
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey(CURRENT_DETAIL_OBJECT_KEY)) {
            // Only a Parcelable object is ever written under this key (see onSaveInstanceState),
            // so whatever comes back is that restored Parcelable.
            setCurrentDetailObject(savedInstanceState.get(CURRENT_DETAIL_OBJECT_KEY));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        onCreateChildOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // A detail object that is not Parcelable is not saved, so after recreation
        // createNewContentFragment receives null.
        if (getCurrentDetailObject() != null && getCurrentDetailObject() instanceof Parcelable) {
            outState.putParcelable(CURRENT_DETAIL_OBJECT_KEY, (Parcelable) getCurrentDetailObject());
        }
    }
    
    /**
     * Pop the child fragment manager back stack before leaving the PluginContainerFragment
     */
    @Override
    public boolean onBackPressed() {
    	// Returning true tells the caller the press was consumed, so the host activity does not
    	// pop its own stack or finish.
    	if (getChildFragmentManager().getBackStackEntryCount() > 0) { 
    		getChildFragmentManager().popBackStack();
    		return true; // Don't hit the back stack for the PluginContainerFragment
    	} else {
    		return false; // Let the standard back functionality happen
    	}
    }

    protected abstract Fragment createNewMenuFragment();

    protected abstract Fragment createNewContentFragment(Object currentDetailObject);

    protected abstract String getMenuFragmentTag();

    protected abstract String getContentFragmentTag();

    public boolean isTablet() {
        // Large tablets count as tablets in both orientations, but a seven-inch tablet counts only
        // in landscape. For example, a seven-inch tablet in portrait returns false, so the menu
        // pane is forced hidden and content replacements go on the back stack like on a phone.
        return getResources().getBoolean(R.bool.is_tablet) && !(getResources().getBoolean(R.bool.is_seven_inch_tablet) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Inflates the menu for child fragments.
     *
     * @param menu
     * @param inflater
     */
    private void onCreateChildOptionsMenu(Menu menu, MenuInflater inflater) {
        List<Fragment> childFragments = getChildFragmentManager().getFragments();

        if (childFragments != null) {
            for (Fragment childFragment : childFragments) {
                // A child adds menu items only when it is present, visible, has declared an
                // options menu and has its menu shown; otherwise it is skipped silently.
                if (childFragment != null && childFragment.isVisible() && childFragment.hasOptionsMenu() && childFragment.isMenuVisible()) {
                    if (childFragment instanceof SherlockFragment) {
                        ((SherlockFragment) childFragment).onCreateOptionsMenu(menu, inflater);
                    } else if (childFragment instanceof SherlockListFragment) {
                        ((SherlockListFragment) childFragment).onCreateOptionsMenu(menu, inflater);
                    } else if (childFragment instanceof SherlockDialogFragment) {
                        ((SherlockDialogFragment) childFragment).onCreateOptionsMenu(menu, inflater);
                    } else {
                        Log.d(TAG, "Unable to inflate menu for " + childFragment.getClass().getSimpleName() + ". Not a Sherlock fragment.");
                    }
                }
            }
        }
    }

    /**
     * New menu and content fragments are created on every call. The fragments found by tag only
     * decide whether the back stack is cleared and whether the content pane needs refilling.
     */
    private void attachChildFragments(boolean forceHideMenu) {
        Fragment newMenuFragment = createNewMenuFragment();
        Fragment newContentFragment = createNewContentFragment(getCurrentDetailObject());

        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment currentMenuFragment = fragmentManager.findFragmentByTag(getMenuFragmentTag());
        Fragment currentContentFragment = fragmentManager.findFragmentByTag(getContentFragmentTag());

        // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back stack entry, so
        // stale content screens do not remain above the rebuilt panes.
        if (currentMenuFragment != null || currentContentFragment != null) {
            // Clear the backstack.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();

        // A layout without a menu pane is single-pane, so the menu takes the content pane.
        if (getView().findViewById(R.id.menu_pane) == null) {
            // Single pane layout: the menu goes into the content pane.
            ft.replace(R.id.content_pane, newMenuFragment, getMenuFragmentTag());

            // We only need to replace the fragment if the pane isn't empty.
            if (currentContentFragment != null) {
                // The menu replacement is committed on its own so that the content replacement
                // becomes a separate back stack entry; pressing back then pops it and reveals the
                // menu underneath.
                ft.commit();
                ft = fragmentManager.beginTransaction();

                ft.replace(R.id.content_pane, newContentFragment, getContentFragmentTag())
                        .addToBackStack(null);
            }
        } else if (forceHideMenu) {
            // Two-pane layout treated as single-pane (isTablet false): the menu pane is hidden and
            // the same menu-then-content sequence is used.
            getView().findViewById(R.id.menu_pane).setVisibility(View.GONE);
            ft.replace(R.id.content_pane, newMenuFragment, getMenuFragmentTag());

            // We only need to replace the fragment if the pane isn't empty.
            if (currentContentFragment != null) {
                ft.commit();
                ft = fragmentManager.beginTransaction();

                ft.replace(R.id.content_pane, newContentFragment, getContentFragmentTag())
                        .addToBackStack(null);
            }
        } else {
            // True two-pane mode shows both fragments side by side, with no back stack entry.
            getView().findViewById(R.id.menu_pane).setVisibility(View.VISIBLE);
            ft.replace(R.id.menu_pane, newMenuFragment, getMenuFragmentTag());
            ft.replace(R.id.content_pane, newContentFragment, getContentFragmentTag());
        }

        // Commits whichever transaction is still open, which is either the only one or the content
        // replacement.
        ft.commit();
    }

    protected void replaceContentFragment(Fragment newFragment) {
        // Replacements go on the back stack only when isTablet is false. Back then returns to the
        // previous content on phones, while on tablets the content is swapped in place.
        replaceContentFragment(newFragment, getContentFragmentTag(), getContentFragmentTag(), !isTablet());
    }

    protected final void replaceContentFragment(Fragment newFragment, String newFragmentTag, String backStackTag) {
        replaceContentFragment(newFragment, newFragmentTag, backStackTag, !isTablet());
    }

    protected final void replaceContentFragment(Fragment newFragment, String newFragmentTag, String backStackTag, boolean addToBackstack) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (addToBackstack) {
            ft.addToBackStack(backStackTag);
        }
        ft.replace(R.id.content_pane, newFragment, newFragmentTag);
        ft.commit();
    }

    protected Object getCurrentDetailObject() {
        return mCurrentDetailObject;
    }

    protected void setCurrentDetailObject(Object currentDetailObject) {
        mCurrentDetailObject = currentDetailObject;
    }
}
