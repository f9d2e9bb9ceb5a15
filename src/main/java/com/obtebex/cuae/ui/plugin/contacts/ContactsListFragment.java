/*
 * Lists contacts, optionally limited to one location, using the plugin list base class. onCreate
 * sets the title option, the screen title and whether ads show. onActivityCreated reads the
 * location and show-title flag from the arguments, attaches the contact click listener and applies
 * the title setting. doInBackground fetches the contact list for the location's id from the plugin
 * service, and createAdapterWithData reads contacts for the same id from the local database. Both
 * pass a null id when no location is set.
 */
package com.obtebex.cuae.ui.plugin.contacts;

import android.os.Bundle;
import android.widget.ListAdapter;

import com.obtebex.android.util.BundleChecker;
import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.ContactsListAdapter;
import com.obtebex.cuae.listeners.ContactItemClickListener;
import com.obtebex.cuae.model.Contact;
import com.obtebex.cuae.model.Location;
import com.obtebex.cuae.model.list.ContactList;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.base.list.PluginListFragment;

import java.util.List;

public class ContactsListFragment extends PluginListFragment<ContactList> {
    public static final String TAG = ContactsListFragment.class.getSimpleName();
    public static final String KEY_LOCATION = "location";
    public static final String KEY_SHOW_TITLE = "show_title";
    public static final String KEY_SHOW_ADS = "show_ads";
    private static final String FRAGMENT_TITLE = "Contacts List Screen";

    /**
     * Optional filter; when null, contacts are requested and read without a location id.
     */
    private Location location;
    /**
     * Boxed so that null can mean "not read yet" as well as "not supplied".
     */
    private Boolean showTitle;

    @Override
    public String getFragmentTitle() {
        return FRAGMENT_TITLE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setOptions(OPTION_TITLE);
        setTitle(getString(R.string.contacts));

        // Looked up in the saved state and the arguments; a missing value counts as true, so null
        // gives true, true gives true and only an explicit false hides ads.
        Boolean showAds = (Boolean) BundleChecker.getExtra(KEY_SHOW_ADS, savedInstanceState, getArguments());
        showAds = (showAds == null) || showAds;
        setShowAds(showAds);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments are read whenever the fields are not yet set. The arguments are kept when the
        // fragment is re-created, so a restored fragment reads the same location and flag again.
        if (getLocation() == null && getShowTitle() == null) {
            Location location = (Location) BundleChecker.getExtra(KEY_LOCATION, getArguments());
            Boolean showTitle = (Boolean) BundleChecker.getExtra(KEY_SHOW_TITLE, getArguments());

            setLocation(location);
            setShowTitle(showTitle);
        }

        getListView().setOnItemClickListener(new ContactItemClickListener(getActivity()));
        // Defaults to showing the title when the arguments carry no flag.
        showTitle(getShowTitle() != null ? getShowTitle() : true);
    }

    @Override
    public ListAdapter createAdapterWithData() {
        // Stays null without a location, so the database query is not narrowed to one location.
        Integer id = null;
        if (getLocation() != null) {
            id = getLocation().getId();
        }
        List<Contact> contacts = getDatabase().getContactsList(id);
        if (contacts != null) {
            return new ContactsListAdapter(contacts, getTheme());
        }
        // The database returned no list, so no adapter is built.
        return null;
    }

    @Override
    public RestMethodResult<ContactList> doInBackground() {
        // Uses the same id rule as createAdapterWithData, so the fetched data and the local query
        // cover the same location.
        return getPluginService().fetchContactList(getActivity(), getLocation() == null ? null : getLocation().getId());
    }

    private Location getLocation() {
        return location;
    }

    private void setLocation(Location location) {
        this.location = location;
    }

    private Boolean getShowTitle() {
        return showTitle;
    }

    private void setShowTitle(Boolean showTitle) {
        this.showTitle = showTitle;
    }
}
