/*
 * Shows one location's name, address and image above a tab host whose tabs are chosen from the
 * location's data. The location is read in onCreate from the saved state or arguments.
 * onCreateLayout binds the views and builds the tabs; this needs the tab host to be bound first.
 * onActivityCreated then loads the image and fills the address. With no location, only an empty
 * tab is created and every detail view is hidden behind the empty message. Each tab fragment gets
 * the same location under KEY_LOCATION.
 */
package com.obtebex.cuae.ui.plugin.locations;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.inject.Inject;
import com.obtebex.android.util.BundleChecker;
import com.obtebex.cuae.R;
import com.obtebex.cuae.model.Location;
import com.obtebex.cuae.model.LocationType;
import com.obtebex.cuae.ui.base.BaseFragment;
import com.obtebex.cuae.ui.plugin.contacts.ContactsListFragment;
import com.obtebex.cuae.util.AddressUtil;
import com.obtebex.cuae.util.DeviceUtil;
import com.obtebex.cuae.util.LocationUtil;
import com.obtebex.cuae.util.ThemeUtil;
import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * A {@link Fragment} containing the details of a single {@link Location} object; including the Location's name, address, image, and three tab
 * panes. The first pane is the hours of operation (from the {@link HoursFragment}), the second pane is a map (from the {@link MapFragment}), and
 * the third is a list of contacts (from the {@link ContactsListFragment}).
 */
public class LocationDetailFragment extends BaseFragment {

    public static final String TAG = LocationDetailFragment.class.getSimpleName();
    /**
     * Bundle key for the parcelable location, used for this fragment's arguments and for the
     * arguments of the hours, map and contacts tabs.
     */
    public static final String KEY_LOCATION = "location";
    private static final String FRAGMENT_TITLE = "Branch Location Detail Screen";

    @Inject
    private LocationUtil locationUtil;
    private Location location;
    private TextView nameTextView;
    private TextView streetTextView;
    private TextView cityStateZipTextView;
    private ImageView imageView;
    private FragmentTabHost tabHost;
    private TextView emptyTextView;
    private LinearLayout detailLayout;
    private View divider;


    /**
     * Creates a new instance of this {@link Fragment} with a {@link Location} object placed into its {@link Bundle} <em>arguments</em>.
     * 
     * @param location
     *            the location object
     * 
     * @return a new {@link LocationDetailFragment} instance
     */
    public static LocationDetailFragment newInstance(Location location) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_LOCATION, location);

        LocationDetailFragment f = new LocationDetailFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public String getFragmentTitle() {
        return FRAGMENT_TITLE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looks up KEY_LOCATION in the saved state and the arguments; the result may be null, and
        // the later steps check for that.
        Location location = (Location) BundleChecker.getExtra(KEY_LOCATION, savedInstanceState, getArguments());
        setLocation(location);
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_location_detail, container, false);
        setDetailLayout((LinearLayout) v.findViewById(R.id.location_detail_layout_detail));
        setDivider(v.findViewById(R.id.location_detail_divider));
        setNameTextView((TextView) v.findViewById(R.id.location_detail_name));
        setStreetTextView((TextView) v.findViewById(R.id.location_detail_street));
        setCityStateZipTextView((TextView) v.findViewById(R.id.location_detail_cityStateZip));
        setImageView((ImageView) v.findViewById(R.id.location_detail_image));
        setTabHost((FragmentTabHost) v.findViewById(R.id.location_detail_tabHost));
        setEmptyTextView((TextView) v.findViewById(R.id.message_empty));
        // Must run after setTabHost, since it reads the host through getTabHost.
        initializeTabHost();

        // With a null location, initializeTabHost has already added only the empty tab; this hides
        // it together with the name, address and divider.
        if (getLocation() == null) {
            showEmptyText();
        }

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getLocation() != null) {
            // Square target size in pixels, used for both the width and the height of the resized
            // image.
            int imageSize = getResources().getDimensionPixelSize(R.dimen.location_image_size);

            // Picasso is only asked to load when an image URL exists; otherwise the image view
            // keeps its layout default.
            if (!TextUtils.isEmpty(getLocation().getImageUrl())) {
                Picasso.with(getActivity()).load(getLocation().getImageUrl()).resize(imageSize, imageSize).into(getImageView());
            }

            populateAddress();
        }
    }

    /**
     * Adds the hours (branches with valid time groups only), map and contacts tabs; an empty tab if none of them apply.
     */
    private void initializeTabHost() {
        // Contacts count only when the contact list wrapper and its inner list both exist and the
        // list has at least one entry.
        boolean hasContacts = getLocation() != null && getLocation().getContactList() != null
                && getLocation().getContactList().getList() != null && !getLocation().getContactList().getList().isEmpty();

        // Hours apply only to BRANCH locations whose time groups LocationUtil accepts.
        boolean hasHours = getLocation() != null && getLocation().getType() == LocationType.BRANCH
                && getLocationUtil().hasValidTimeGroups(getLocation());

        // Any non-null location gets a map, so the empty-tab branch below is taken only when the
        // location is null.
        boolean hasMap = getLocation() != null;

        FragmentTabHost host = getTabHost();
        // FragmentTabHost must be set up before tabs are added; using the child fragment manager
        // nests the tab fragments under this fragment.
        host.setup(getActivity(), getChildFragmentManager(), R.id.location_detail_tabContentFrame);

        if (!hasContacts && !hasHours && !hasMap) {
            Bundle args = new Bundle();
            // The empty tab reuses the contacts label as both its tag and its indicator text.
            String emptyTitle = getString(R.string.contacts_tab_indicator);
            host.addTab(host.newTabSpec(emptyTitle).setIndicator(emptyTitle), EmptyFragment.class, args);
            host.setCurrentTabByTag(emptyTitle);

        } else {
            if (hasHours) {
                Bundle hours = new Bundle();
                hours.putParcelable(LocationDetailFragment.KEY_LOCATION, getLocation());

                // Each tab's tag equals its localized indicator text, so the setCurrentTabByTag
                // calls below must look it up with the same string resource.
                String hoursTitle = getString(R.string.hours_tab_indicator);
                host.addTab(host.newTabSpec(hoursTitle).setIndicator(hoursTitle), HoursFragment.class, hours);
            }

            if (hasMap) {
                String mapTitle = getString(R.string.map_tab_indicator);
                Bundle map = new Bundle();
                map.putParcelable(LocationDetailFragment.KEY_LOCATION, getLocation());
                // Tells the embedded map not to show ads inside this detail screen.
                map.putBoolean("show_ads", false);
                host.addTab(host.newTabSpec(mapTitle).setIndicator(mapTitle), MapFragment.class, map);
            }

            if (hasContacts) {
                Bundle contacts = new Bundle();
                contacts.putParcelable(LocationDetailFragment.KEY_LOCATION, getLocation());
                contacts.putBoolean("show_title", false);
                contacts.putBoolean("show_ads", false);
                String contactsTitle = getString(R.string.contacts_tab_indicator);
                host.addTab(host.newTabSpec(contactsTitle).setIndicator(contactsTitle), ContactsListFragment.class, contacts);
            }

            // Tabs are added in the order hours, map, contacts, but the initial tab prefers map,
            // then contacts, then hours; for example, a branch with valid hours and no contacts
            // gets hours and map tabs, and map is selected.
            if (hasMap) {
                host.setCurrentTabByTag(getString(R.string.map_tab_indicator));

            } else if (hasContacts) {
                host.setCurrentTabByTag(getString(R.string.contacts_tab_indicator));

            } else if (hasHours) {
                host.setCurrentTabByTag(getString(R.string.hours_tab_indicator));
            }

            // Styling is applied only here, so the single empty tab keeps the default look.
            stylizeTabs(host);
        }
    }

    /**
     * Update text colors of tabs. If the OS is older than ICS, we'll also need to update the view heights.
     */
    private void stylizeTabs(FragmentTabHost host) {
        TabWidget tabWidget = host.getTabWidget();
        int actionBarHeight = DeviceUtil.getActionBarHeight(getActivity());

        // Before ICS, the tab strip is set to the action bar height and given a dark grey
        // background.
        if (!DeviceUtil.hasICS()) {
            ViewGroup.LayoutParams params = tabWidget.getLayoutParams();
            params.height = actionBarHeight;
            tabWidget.setLayoutParams(params);
            tabWidget.setBackgroundResource(R.color.dark_grey);
        }

        // Walks every tab added above; each tab view must contain a TextView with
        // android.R.id.title.
        for (int i = 0; i < tabWidget.getChildCount(); i++) {

            View tab = tabWidget.getChildTabViewAt(i);
            TextView textView = (TextView) tab.findViewById(android.R.id.title);

            if (!DeviceUtil.hasICS()) {
                tab.setBackgroundResource(R.drawable.tab_indicator_holo);
                ViewGroup.LayoutParams params = tab.getLayoutParams();
                params.height = actionBarHeight;
                tab.setLayoutParams(params);
                textView.setHeight(actionBarHeight);
                textView.setGravity(Gravity.CENTER);
                // Uses Locale.US so the uppercasing does not depend on the device locale.
                textView.setText(textView.getText().toString().toUpperCase(Locale.US));
                textView.setHeight(actionBarHeight);
            }

            // Runs on every API level: titles take the theme's primary text color.
            textView.setTextColor(ThemeUtil.parseColor(getTheme().getPrimaryText()));
        }
    }

    /**
     * Display the {@link Location} {@code name}, {@code street}, {@code city}, {@code state}, and {@code zip}.
     */
    private void populateAddress() {
        // Only called when the location is non-null; it also reads the location's address, which
        // must be present.
        getNameTextView().setText(getLocation().getName());
        getStreetTextView().setText(getLocation().getAddress().getStreet());
        // City, state and zip are combined into a single line by AddressUtil.
        getCityStateZipTextView().setText(AddressUtil.makeCityStateZipString(getLocation().getAddress()));
    }

    /**
     * No {@link Location} identified, display the empty text.
     */
    private void showEmptyText() {
        // Hides everything tied to a location and leaves only the empty message showing.
        getDivider().setVisibility(View.GONE);
        getDetailLayout().setVisibility(View.GONE);
        getTabHost().setVisibility(View.GONE);
        getEmptyTextView().setVisibility(View.VISIBLE);
    }

    private Location getLocation() {
        return location;
    }

    private void setLocation(Location location) {
        this.location = location;
    }

    private TextView getNameTextView() {
        return nameTextView;
    }

    public void setNameTextView(TextView nameTextView) {
        this.nameTextView = nameTextView;
    }

    private TextView getStreetTextView() {
        return streetTextView;
    }

    public void setStreetTextView(TextView streetTextView) {
        this.streetTextView = streetTextView;
    }

    private TextView getCityStateZipTextView() {
        return cityStateZipTextView;
    }

    public void setCityStateZipTextView(TextView cityStateZipTextView) {
        this.cityStateZipTextView = cityStateZipTextView;
    }

    private ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    private FragmentTabHost getTabHost() {
        return tabHost;
    }

    public void setTabHost(FragmentTabHost tabHost) {
        this.tabHost = tabHost;
    }

    private TextView getEmptyTextView() {
        return emptyTextView;
    }

    public void setEmptyTextView(TextView emptyTextView) {
        this.emptyTextView = emptyTextView;
    }

    private LinearLayout getDetailLayout() {
        return detailLayout;
    }

    private void setDetailLayout(LinearLayout detailLayout) {
        this.detailLayout = detailLayout;
    }

    private View getDivider() {
        return divider;
    }

    private void setDivider(View divider) {
        this.divider = divider;
    }

    /**
     * Reads the injected LocationUtil, which initializeTabHost uses to check hours.
     */
    public LocationUtil getLocationUtil() {
        return locationUtil;
    }
}
