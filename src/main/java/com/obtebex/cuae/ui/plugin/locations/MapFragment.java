/*
 * Shows one location on a map, using an embedded Google Maps child fragment when Play Services are
 * available and otherwise a WebView pointed at the Google Maps website. onActivityCreated picks
 * the location and stores it. The location is the ARG_LOCATION argument, else the device's last
 * known fix, else the first branch. updateLocation resolves its address to coordinates and then
 * either draws markers on the native map or reloads the web map. On the native path the map is
 * wired up only after the first layout pass, so initMap runs before the first updateLocation.
 * showMap and showErrorText decide whether the map frame or the error text is visible.
 */
package com.obtebex.cuae.ui.plugin.locations;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.inject.Inject;
import com.obtebex.android.util.BundleChecker;
import com.obtebex.cuae.R;
import com.obtebex.cuae.model.Address;
import com.obtebex.cuae.model.Location;
import com.obtebex.cuae.model.LocationType;
import com.obtebex.cuae.processor.LocationProcessor;
import com.obtebex.cuae.ui.base.BaseFragment;
import com.obtebex.cuae.util.GoogleMapsUtil;
import com.obtebex.cuae.util.ProgressWebViewClient;
import com.obtebex.cuae.util.ThemeUtil;

import java.io.IOException;
import java.util.List;

public class MapFragment extends BaseFragment implements OnInfoWindowClickListener {

    /**
     * Tag under which the child SupportMapFragment is added, so a retained instance can be found
     * again when the view is recreated.
     */
    private final static String TAG_MAP_FRAGMENT = "map_fragment";

    private final static String URL_GMAPS_BASE = "https://maps.google.com/";

    private final static float DEFAULT_ZOOM_LEVEL = 13.5f;

    /**
     * Marker for the current location; onInfoWindowClick compares against it to tell the user's
     * own position apart from nearby branch markers.
     */
    private Marker marker;

    private TextView mapErrorTextView;

    public static final String TAG = MapFragment.class.getSimpleName();
    public static final String TITLE = "Map Screen";
    public static final String ARG_LOCATION = "location";

    /**
     * Cached result of the Play Services check; null means the check has not run yet.
     */
    private Boolean playServicesInstalled;

    private Location location;

    @Inject
    private GoogleMapsUtil googleMapsUtil;

    @Inject
    private LocationProcessor locationProcessor;

    private FrameLayout mapFrameLayout;
    private SupportMapFragment mapFragment;
    private WebView mapWebView;
    private ProgressBar progressBar;
    /**
     * True only when no location argument was given and the device supplied a fix. It turns the
     * main marker azure, adds nearby branch markers and suppresses directions for the user's own
     * marker.
     */
    private boolean centeredOnUser = false;

    /**
     * The arguments are left empty, so onActivityCreated finds no ARG_LOCATION and tries to centre
     * the map on the user.
     */
    public static MapFragment newInstance() {
        Bundle args = new Bundle();

        MapFragment f = new MapFragment();
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_location_map, container, false);

        setMapErrorTextView((TextView) v.findViewById(R.id.location_detail_map_error));
        setMapFrameLayout((FrameLayout) v.findViewById(R.id.location_detail_map_frame));
        setProgressBar((ProgressBar) v.findViewById(R.id.location_detail_map_progress));

        v.setBackgroundColor(ThemeUtil.parseColor(getTheme().getBackground()));

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Location location = (Location) BundleChecker.getExtra(ARG_LOCATION, getArguments());

        // With no argument the map is flagged as user-centred; getUserLocation clears the flag
        // again when it has to fall back to a branch.
        if (location == null) {
            centeredOnUser = true;
            location = getUserLocation();
        }

        setLocation(location);

        // Copied into a final local so the anonymous layout listener below can read it.
        final Location finalLoc = location;

        if (isPlayServicesInstalled()) {

                // Reuse a child map fragment kept from an earlier view. A new one is created,
                // retained across configuration changes and added under the tag only when none is
                // found.
                SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag(TAG_MAP_FRAGMENT);

                if (mapFragment != null) {
                    setMapFragment(mapFragment);
                } else {
                     setMapFragment(new SupportMapFragment());
                     getMapFragment().setRetainInstance(true);
                     getChildFragmentManager().beginTransaction().add(R.id.location_detail_map_frame, getMapFragment(), TAG_MAP_FRAGMENT).commit();
                }

            // The getView() check in the callback skips all setup if the fragment's view is
            // already gone by the time layout happens.
            getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Set up the map once, after the first layout pass.

                    if (getView() != null) {
                         getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                         initMap();

                        // finalLoc is null when there was no argument, no device fix and no
                        // branch; then no marker is drawn and the views keep their inflated state.
                        if (finalLoc != null) {
                            updateLocation(finalLoc);
                        }
                    }
                }
            });

        } else {
            // Without Google Play Services, fall back to a web map
            onNoGooglePlayServices();
        }
    }

    /**
     * Builds a Location named "Current Location" from the best device fix. With no fix it clears
     * centeredOnUser and returns the first branch from the processor, or null when there are no
     * branches.
     */
    private Location getUserLocation() {
        Location loc = null;

        android.location.Location userLocation = getBestUserLocation();

        if (userLocation == null) {
            centeredOnUser = false;
            List<Location> locations = locationProcessor.getLocations(LocationType.BRANCH).getList();
            if (locations != null && !locations.isEmpty()) {
                loc = locations.get(0);
            }
        } else {
            loc = new Location();
            loc.setName("Current Location");

            Address addy = new Address();
            addy.setLatitude(userLocation.getLatitude());
            addy.setLongitude(userLocation.getLongitude());

            loc.setAddress(addy);
        }
        return loc;
    }

    /**
     * Scans every provider's last known fix and keeps the one with the smallest accuracy value.
     * Recency only decides while bestAccuracy is still Float.MAX_VALUE. Example: gps at 20 then
     * network at 50 gives gps, because 50 is not below 20 and the time branch is closed once
     * bestAccuracy is 20. Returns null when no provider has a fix.
     */
    private android.location.Location getBestUserLocation() {
        android.location.Location bestResult = null;
        float bestAccuracy = Float.MAX_VALUE;
        long bestTime = Long.MIN_VALUE;

        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        List<String> matchingProviders = lm.getAllProviders();

        for (String provider : matchingProviders) {
            android.location.Location location = lm.getLastKnownLocation(provider);
            if (location != null) {
                float accuracy = location.getAccuracy();
                long time = location.getTime();

                if (accuracy < bestAccuracy) {
                    bestResult = location;
                    bestAccuracy = accuracy;
                    bestTime = time;
                } else if (bestAccuracy == Float.MAX_VALUE && time > bestTime) {
                    bestResult = location;
                    bestTime = time;
                }
            }
        }

        return bestResult;
    }

    @Override
    public String getFragmentTitle() {
        return TITLE;
    }

    private void onNoGooglePlayServices() {
        setUpWebViewMap();
    }

    /**
     * Stores the location even when it is null, then resolves its address to coordinates using the
     * Activity. Both a null result and an IOException end in the bad-address error text instead of
     * the map.
     */
    public void updateLocation(Location location) {
        setLocation(location);

        // A null location shows the "no location selected" text instead of the map.
        if (location == null) {
            showErrorText(R.string.no_location_selected);
            return;
        }

        try {
            LatLng latLng = location.getAddress().getLatLng(getActivity());

            if (latLng != null) {
                // The web fallback only reloads the WebView; markers, camera moves and nearby
                // branches apply only to the native map.
                if (!isPlayServicesInstalled()) {
                    updateWebViewMapLocation(latLng);
                } else {
                     GoogleMap map = getMapFragment().getMap();

                    // Clearing first means each call leaves only the new main marker, plus the
                    // branch markers when the map is user-centred.
                    map.clear();

                    CameraUpdate updateCameraPos = CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM_LEVEL);

                    MarkerOptions options = getGoogleMapsUtil().createMarkerOptions(latLng, getLocation().getName(), getLocation().getAddress().getStreet());

                    if (centeredOnUser) {
                        options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
                    }

                    Marker newMarker = map.addMarker(options);

                    // Kept so that onInfoWindowClick can recognise this marker later.
                    setMarker(newMarker);
                    map.moveCamera(updateCameraPos);

                    // Branch markers are added after the camera move. An IOException from any
                    // branch address reaches the catch below and replaces the map with the
                    // bad-address error, even though the main marker was already drawn.
                    if (centeredOnUser) {
                        addNearbyLocationsToMap(map);
                    }
                }

                showMap();
            } else {
                Log.d(TAG, "latLng is null");

                showErrorText(R.string.bad_address);
            }
        } catch (IOException e) {
            Log.d(TAG, e.getMessage(), e);

            showErrorText(R.string.bad_address);
        }
    }

    /**
     * Registers this fragment for info window clicks. It is called from the layout listener just
     * before the first updateLocation.
     */
    private void initMap() {
        GoogleMap map = getMapFragment().getMap();

        map.setOnInfoWindowClickListener(this);
    }

    /**
     * showMap and showErrorText each hide the progress bar and show just one of the map frame and
     * the error text.
     */
    private void showMap() {
        getMapErrorTextView().setVisibility(View.GONE);
        getProgressBar().setVisibility(View.GONE);
        getMapFrameLayout().setVisibility(View.VISIBLE);
    }

    private void showErrorText(int stringResource) {
        getMapFrameLayout().setVisibility(View.GONE);
        getProgressBar().setVisibility(View.GONE);
        getMapErrorTextView().setVisibility(View.VISIBLE);

        getMapErrorTextView().setText(stringResource);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Every marker's info window starts driving directions to it, but for the user's own
        // position, which the marker field holds on the map centred on the user.
        if (!(centeredOnUser && marker.equals(getMarker()))) {
            getGoogleMapsUtil().startDrivingDirections(getActivity(), marker.getPosition());
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUpWebViewMap() {
        // The WebView is created in code and added to the map frame; ProgressWebViewClient drives
        // the progress bar during page loads.
        WebView mapView = new WebView(getActivity());

        mapView.getSettings().setJavaScriptEnabled(true);
        mapView.getSettings().setBuiltInZoomControls(true);
        mapView.getSettings().setAppCacheEnabled(true);
        mapView.getSettings().setDatabaseEnabled(true);
        mapView.getSettings().setDomStorageEnabled(true);

        // Show the progressbar when loading stuff
        mapView.setWebViewClient(new ProgressWebViewClient(getProgressBar()));
        mapView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, GeolocationPermissions.Callback callback) {
                // TODO: Need to eventually prompt the user for these.
                boolean allow = true;
                boolean remember = false;

                callback.invoke(origin, allow, remember);
            }
        });

        Log.d(TAG, mapView.getSettings().getUserAgentString());

        // The base page loads first, and the updateLocation call at the end replaces it with a
        // query URL. That call only reaches the WebView because setMapWebView has already run.
        mapView.loadUrl(URL_GMAPS_BASE);
        mapView.requestFocus(View.FOCUS_DOWN);

        getMapFrameLayout().addView(mapView);

        setMapWebView(mapView);

        updateLocation(getLocation());
    }

    private void updateWebViewMapLocation(LatLng latLng) {
        WebView mapView = getMapWebView();

        if (mapView != null) {
            // Google Maps query URL
            String query =
                    URL_GMAPS_BASE + "maps?" +
                            "q=" + Uri.encode(getLocation().getName()) +
                            "@" + latLng.latitude + "," + latLng.longitude;

            mapView.loadUrl(query);
        }
    }

    private SupportMapFragment getMapFragment() {
        return mapFragment;
    }

    /**
     * Package-private, like setGoogleMapsUtil, so code in the same package can set it.
     */
    void setMapFragment(SupportMapFragment frag) {
        mapFragment = frag;
    }

    private Marker getMarker() {
        return marker;
    }

    private void setMarker(Marker marker) {
        this.marker = marker;
    }

    /**
     * Adds a plain marker for each branch whose address resolves, skipping branches whose
     * coordinates come back null. Does nothing if the processor returns a null list.
     */
    private void addNearbyLocationsToMap(GoogleMap map) throws IOException {
        List<Location> locations = locationProcessor.getLocations(LocationType.BRANCH).getList();

        if (locations == null) { return; }

        for (Location l : locations) {
            LatLng latLng = l.getAddress().getLatLng(getActivity());
            if (latLng == null) {
                continue;
            }
            MarkerOptions options = getGoogleMapsUtil().createMarkerOptions(latLng, l.getName(), l.getAddress().getStreet());
            map.addMarker(options);
        }
    }

    private GoogleMapsUtil getGoogleMapsUtil() { return googleMapsUtil; }

    void setGoogleMapsUtil(GoogleMapsUtil googleMapsUtil) { this.googleMapsUtil = googleMapsUtil; }

    /**
     * Asks GoogleMapsUtil only on the first call and returns the cached answer afterwards; the
     * first call comes from onActivityCreated, before any map code.
     */
    private Boolean isPlayServicesInstalled() {
        if (playServicesInstalled == null) {
            playServicesInstalled = getGoogleMapsUtil().areGooglePlayServicesAvailable();
        }

        return playServicesInstalled;
    }

    private Location getLocation() {
        return location;
    }

    private void setLocation(Location location) {
        this.location = location;
    }

    private TextView getMapErrorTextView() {
        return mapErrorTextView;
    }

    private void setMapErrorTextView(TextView mapErrorTextView) {
        this.mapErrorTextView = mapErrorTextView;
    }

    private FrameLayout getMapFrameLayout() {
        return mapFrameLayout;
    }

    private void setMapFrameLayout(FrameLayout mapFrameLayout) {
        this.mapFrameLayout = mapFrameLayout;
    }

    private ProgressBar getProgressBar() {
        return progressBar;
    }

    private void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    private WebView getMapWebView() {
        return mapWebView;
    }

    private void setMapWebView(WebView mapWebView) {
        this.mapWebView = mapWebView;
    }
}
