/*
 * Searches for locations around the user's position, filtered by the options picked in an
 * action-bar spinner, and reports results to its parent fragment. onCreate starts a task that
 * fills the spinner from the options processor, both before and after a network fetch. Each search
 * goes through onPreExecute, which makes sure a position exists, then doInBackground, which sends
 * position and filters, then onPostExecute, which builds the list adapter and notifies the parent.
 * If no position is known, the search is cancelled and either a single location update is
 * requested, which restarts the search when it arrives, or the user is prompted once to enable
 * location.
 */
package com.obtebex.cuae.ui.plugin.locations;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.obtebex.android.util.BundleChecker;
import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.LocationFilterSpinnerAdapter;
import com.obtebex.cuae.adapter.LocationsListAdapter;
import com.obtebex.cuae.adapter.plugins.BaseSpinnerMultiChoiceAdapter;
import com.obtebex.cuae.async.LocationOptionsTask;
import com.obtebex.cuae.interfaces.LocationCallback;
import com.obtebex.cuae.model.Location;
import com.obtebex.cuae.model.LocationOption;
import com.obtebex.cuae.model.LocationSearchCriteria;
import com.obtebex.cuae.model.list.LocationList;
import com.obtebex.cuae.model.list.LocationOptionsList;
import com.obtebex.cuae.processor.LocationOptionsProcessor;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.AsyncTask;
import com.obtebex.cuae.util.CalendarUtil;
import com.obtebex.cuae.util.LocationUtil;

import java.util.List;

/**
 * A list fragment that displays all {@link Location} objects matching any selected {@link LocationOption}
 * filters (displayed within an {@link LocationFilterSpinnerAdapter}). The search is made around the
 * user's position (via GPS or Network connectivity).
 */
public class LocationSearchMenuFragment extends BaseLocationCallbackFragment {
    public static final String TAG = LocationSearchMenuFragment.class.getSimpleName();
    public static final String ARG_CHOICE_MODE = "choice_mode";

    public static final String TITLE = "Location Search Screen";

    /**
     * The injected fields also have package-private setters below, so code in the same package can
     * replace them.
     */
    @Inject
    private LocationOptionsProcessor locationOptionsProcessor;
    @Inject
    private LocationManager locationManager;
    @Inject
    private LocationUtil locationUtil;
    @Inject
    private CalendarUtil calendarUtil;
    private LocationFilterSpinnerAdapter filterAdapter;
    private LocationOptionsTask locationOptionsTask;
    /**
     * Set once the enable-location dialog has been shown, so later searches without a position
     * show the list instead of prompting again.
     */
    private boolean prompted;
    /**
     * Latitude and longitude in that order; null until a last-known fix or a single update
     * supplies one, then reused by every later search.
     */
    private double[] position;
    /**
     * Kept so onDestroy can dismiss a still-showing wait dialog.
     */
    private ProgressDialog positionDialog;
    /**
     * Kept so onDestroy can unregister the single-update request.
     */
    private LocationListener positionListener;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The parent fragment must implement LocationCallback; if the cast fails, a
            // ClassCastException with a message is thrown instead.
            setCallback((LocationCallback) getParentFragment());

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getSimpleName() + " must implement " + LocationCallback.class.getSimpleName());
        }

        String defaultText = getString(R.string.filter);
        // Created here so the adapter exists before the options task and onCreateOptionsMenu use
        // it.
        setFilterAdapter(new LocationFilterSpinnerAdapter(getTheme(), defaultText));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOptions(OPTION_TITLE);

        setTitle(getString(R.string.location_search_header));
        setHasOptionsMenu(true);

        LocationOptionsTask task = new LocationOptionsTask(getActivity(), getPluginService()) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Shows whatever options the processor already holds, so the spinner has items
                // before the fetch finishes.
                displayLocationOptionsFromCache();
            }

            @Override
            protected void onPostExecute(RestMethodResult<LocationOptionsList> result) {
                super.onPostExecute(result);

                // After a failed fetch, the spinner keeps the options shown in onPreExecute.
                if (result.success()) {
                    displayLocationOptionsFromCache();
                }
            }
        };

        setLocationOptionsTask(task);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(getString(R.string.no_results));

        // On tablets the list sits in a menu pane, so padding and the scroll bar are removed and a
        // pane background is set.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            getLayoutView().setPadding(0, 0, 0, 0);
            getLayoutView().setBackgroundResource(R.drawable.menu_pane_background);

            getListView().setVerticalScrollBarEnabled(false);
        }
    }

    @Override
    public void onDestroy() {

        if (getLocationOptionsTask() != null) {
            // Cancels the options fetch, removes the location listener and dismisses the wait
            // dialog, so none of them act on this fragment after it is destroyed.
            getLocationOptionsTask().cancel(true);
        }

        if (positionListener != null) {
            getLocationManager().removeUpdates(positionListener);
        }

        if (positionDialog != null && positionDialog.isShowing()) {
            positionDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.location_search_menu, menu);
        MenuItem filterItem = menu.findItem(R.id.menu_filter_spinner);
        Spinner filterSpinner = (Spinner) filterItem.getActionView();
        filterSpinner.setAdapter(getFilterAdapter());


        // Every change in the filter selection starts a new search with the new filters.
        getFilterAdapter().setOnSelectionChangedListener(new BaseSpinnerMultiChoiceAdapter.OnSelectionChangedListener<LocationOption>() {

            @Override
            public void onChange(List<LocationOption> items) {
                startNewTask();
            }
        });
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // A position found once is kept, so only the first search, or searches before any fix
        // arrives, do the lookup below.
        if (getPosition() == null) {
            double[] position = getPositionFromLastKnownLocation();

            if (position == null) {
                // The search needs a position, so it is stopped here; a later call to startNewTask
                // runs it again once a fix arrives.
                cancelLastTask();

                if (isPrompted()) {
                    setListShownNoAnimation(true);

                } else if (isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    retrievePosition(LocationManager.GPS_PROVIDER);

                } else if (isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    retrievePosition(LocationManager.NETWORK_PROVIDER);

                } else {
                    promptEnableGPS();
                    setPrompted(true);
                }

            } else {
                setPosition(position);
            }
        }
    }

    @Override
    public RestMethodResult<LocationList> doInBackground() {

        String[] filterValues = getSelectedFilterValues();
        double[] position = getPosition();

        // Reads position[0] and position[1], so it relies on onPreExecute or the location listener
        // having set the position.
        LocationSearchCriteria criteria = new LocationSearchCriteria(position[0], position[1], filterValues);
        return getPluginService().fetchLocationSearchList(getActivity(), criteria);
    }

    @Override
    public void onPostExecute(RestMethodResult<LocationList> result) {
        super.onPostExecute(result);

        // Skips all UI work if the fragment is no longer attached when the result arrives.
        if (getActivity() != null) {
            if (result.success()) {
                List<Location> items = result.getResource().getList();

                LocationsListAdapter adapter = new LocationsListAdapter(items, getLocationUtil(), getCalendarUtil(), getTheme());
                setListAdapter(adapter);

                // The container passes CHOICE_MODE_SINGLE on tablets; without the argument the
                // list uses no choice mode.
                Integer choiceMode = (Integer) BundleChecker.getExtra(ARG_CHOICE_MODE, getArguments());
                if (choiceMode == null) {
                    choiceMode = ListView.CHOICE_MODE_NONE;
                }

                try {
                    getListView().setChoiceMode(choiceMode);
                    // Checks row 0, which matches the first location that the parent shows on its
                    // map through onLocationListUpdated.
                    getListView().setItemChecked(0, true);

                } catch (IllegalStateException e) {
                    // A failure here is only logged, so the parent callback below still runs.
                    Log.w(TAG, e.getMessage());
                }

                getCallback().onLocationListUpdated(items);
            }

            try {
                // Runs on failure too, so the list replaces the progress view either way.
                setListShown(true);

            } catch (IllegalStateException e) {
                Log.w(TAG, e.getMessage());
            }
        }
    }

    @Override
    public ListAdapter createAdapterWithData() {
        // Ignored. Force onPostExecute to instantiate the list adapter.
        return null;
    }

    @Override
    public boolean shouldLoadFromCache() {
        return false;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // The adapter's item is the Location itself, which is passed to the parent as is.
        Location location = (Location) l.getItemAtPosition(position);
        getCallback().onLocationClicked(location);
    }

    /**
     * Load the cached location options from the {@link LocationOptionsProcessor} into the filter adapter.
     */
    private void displayLocationOptionsFromCache() {

        // A null result leaves the adapter's current items unchanged.
        List<LocationOption> options = getLocationOptionsProcessor().fetchLocationOptions();

        if (options != null) {
            getFilterAdapter().setItems(options);
        }
    }

    /**
     * Retrieves a list of user-selected filters.
     * <p />
     * If no selections were made, return every {@link LocationOption} item that is currently available.
     */
    private String[] getSelectedFilterValues() {

        List<LocationOption> selectedOptions = getFilterAdapter().getSelectedItems();
        // An empty selection means every available option is sent; for example, with options A, B
        // and C and none picked the result is A, B, C, and with only B picked it is B alone;
        // before any options load it is an empty array.
        List<LocationOption> options = selectedOptions.isEmpty() ? getFilterAdapter().getItems() : selectedOptions;
        String[] filterValues = new String[options.size()];

        for (int i = 0; i < filterValues.length; i++) {
            filterValues[i] = options.get(i).getValue();
        }

        return filterValues;
    }

    /**
     * Display a {@link Dialog} box to the user notifying them that GPS is disabled.
     */
    private void promptEnableGPS() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.gps);
        builder.setMessage(R.string.gps_required);
        builder.setPositiveButton(R.string.gps_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system location settings; the search is not retried automatically when
                // the user returns.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }

    /**
     * Determines whether or not the {@link LocationManager} <code>provider</code> is enabled
     * 
     * @param provider
     *            the keyword provider that should be enabled
     * 
     * @return {@code true} if the provider is enabled, {@code false} otherwise
     */
    private boolean isProviderEnabled(String provider) {
        return getLocationManager().isProviderEnabled(provider);
    }

    /**
     * Attempt to get {@code latitude} & {@code longitude} coordinates from the {@link LocationManager} last known position.
     * 
     * @return The user's latitude and longitude, or {@code null} if position information is not available.
     */
    private double[] getPositionFromLastKnownLocation() {
        double[] position = null;

        // The GPS fix is preferred; the network fix is used only when GPS has none.
        android.location.Location location = getLocationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);

        if (location == null) {
            location = getLocationManager().getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        if (location != null) {
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            // Stored as latitude then longitude, the order doInBackground expects.
            position = new double[] { lat, lon };
        }

        return position;
    }

    /**
     * Wait for the {@link LocationManager} to retrieve a position from the device's <code>provider</code>.
     * <p/>
     * If the provider goes out of service, notify the user.
     * 
     * @param provider
     *            the key to a registered provider (for example, {@link LocationManager#GPS_PROVIDER})
     */
    private void retrievePosition(String provider) {
        // Also stored in positionDialog so onDestroy can dismiss it.
        final ProgressDialog dialog = positionDialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.waiting_for_gps));
        dialog.setIndeterminate(true);
        dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only reveals the list; the single-update request stays registered
                // until it fires or onDestroy removes it.
                setListShownNoAnimation(true);
            }
        });

        dialog.show();

        // A null Looper makes the callbacks run on the calling thread's looper.
        getLocationManager().requestSingleUpdate(provider, positionListener = new LocationListener() {

            @Override
            public void onLocationChanged(android.location.Location location) {
                setPosition(new double[] { location.getLatitude(), location.getLongitude() });

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // A position is now set, so the restarted search gets past onPreExecute and runs
                // the query.
                startNewTask();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

                // Only OUT_OF_SERVICE is reported to the user; other status changes are ignored.
                if (status == LocationProvider.OUT_OF_SERVICE) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    Toast.makeText(getActivity(), R.string.gps_out_of_service, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onProviderEnabled(String provider) {
                // Ignored
            }

            @Override
            public void onProviderDisabled(String provider) {
                // Losing the provider only closes the wait dialog, without a message.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, null);
    }

    @Override
    public String getFragmentTitle() {
        return TITLE;
    }

    private boolean isPrompted() {
        return prompted;
    }

    private void setPrompted(boolean prompted) {
        this.prompted = prompted;
    }

    private double[] getPosition() {
        return position;
    }

    private void setPosition(double[] position) {
        this.position = position;
    }

    private LocationFilterSpinnerAdapter getFilterAdapter() {
        return filterAdapter;
    }

    private void setFilterAdapter(LocationFilterSpinnerAdapter filterAdapter) {
        this.filterAdapter = filterAdapter;
    }

    private LocationManager getLocationManager() {
        return locationManager;
    }

    private LocationUtil getLocationUtil() {
        return locationUtil;
    }

    void setLocationUtil(LocationUtil util) {
        this.locationUtil = util;
    }

    private CalendarUtil getCalendarUtil() {
        return calendarUtil;
    }

    void setCalendarUtil(CalendarUtil util) {
        this.calendarUtil = util;
    }

    private LocationOptionsProcessor getLocationOptionsProcessor() {
        return locationOptionsProcessor;
    }

    void setLocationOptionsProcessor(LocationOptionsProcessor processor) {
        this.locationOptionsProcessor = processor;
    }

    private LocationOptionsTask getLocationOptionsTask() {
        return locationOptionsTask;
    }

    private void setLocationOptionsTask(LocationOptionsTask task) {
        this.locationOptionsTask = task;
    }

    /**
     * This fragment sends these events to its parent through getCallback and does not handle them
     * itself.
     */
    @Override
    public void onLocationClicked(Location location) {
        // Ignored
    }

    @Override
    public void onLocationListUpdated(List<Location> locations) {
        // Ignored
    }

    @Override
    public void onMapButtonPressed() {
        // Ignored
    }
}
