/*
 * Lists locations with a name, address, optional thumbnail and, for branches, an open or closed
 * badge, and narrows the list by typed search words. Two lists are kept: locations holds
 * everything and filteredLocations holds what is shown, and getCount, getItem and getView read
 * only the filtered one. getFilter lazily creates one LocationsFilter. Its performFiltering builds
 * a new matching list from locations, and its publishResults swaps that list into
 * filteredLocations and asks the list to redraw. LocationUtil and CalendarUtil come from the
 * caller and are used only to decide the badge.
 */
package com.obtebex.cuae.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.model.Location;
import com.obtebex.cuae.model.LocationType;
import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.util.AdapterItemUtil;
import com.obtebex.cuae.util.AddressUtil;
import com.obtebex.cuae.util.CalendarUtil;
import com.obtebex.cuae.util.LocationUtil;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class LocationsListAdapter extends ThemedAdapter implements Filterable {

    public static final String TAG = LocationsListAdapter.class.getSimpleName();

    /**
     * Full, unfiltered list; the filter always searches this one.
     */
    private List<Location> locations;
    /**
     * Rows currently shown; starts as the same reference as locations and is replaced by each
     * filter pass.
     */
    private List<Location> filteredLocations;
    /**
     * Created on the first getFilter call and reused afterwards.
     */
    private LocationsFilter locationsFilter;
    private LocationUtil locationUtil;
    private CalendarUtil calendarUtil;

    public LocationsListAdapter(List<Location> locations, LocationUtil locationUtil, CalendarUtil calendarUtil, Theme theme) {
        super(theme);
        setLocations(locations);
        setFilteredLocations(locations);
        setLocationUtil(locationUtil);
        setCalendarUtil(calendarUtil);
    }

    @Override
    public int getCount() {
        return filteredLocations.size();
    }

    @Override
    public Location getItem(int position) {
        return filteredLocations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View rowView;
        Context context = viewGroup.getContext();

        Location location = getItem(position);

        if (view == null) {
            // inflate the layout
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.item_location, viewGroup, false);
            // Theme state is applied only when a row is inflated; recycled rows keep what they got
            // then.
            AdapterItemUtil.applyThemedState(rowView, getTheme());

        } else {
            rowView = view;
        }

        TextView name = (TextView) rowView.findViewById(R.id.location_name);
        TextView street = (TextView) rowView.findViewById(R.id.location_street);
        TextView cityStateZip = (TextView) rowView.findViewById(R.id.location_cityStateZip);
        TextView status = (TextView) rowView.findViewById(R.id.location_status);
        // Reset to visible first because a recycled row may have been hidden for an earlier
        // location.
        status.setVisibility(View.VISIBLE);

        try {
            // The badge appears only for branches whose time groups pass hasValidTimeGroups;
            // isOpen then picks either the open text and background or the closed ones.
            if (location.getType() == LocationType.BRANCH && getLocationUtil().hasValidTimeGroups(location)) {
                int statusText, statusBackground;
                if (getLocationUtil().isOpen(location, getCalendarUtil())) {
                    statusText = R.string.open;
                    statusBackground = R.drawable.location_open;
                } else {
                    statusText = R.string.closed;
                    statusBackground = R.drawable.location_closed;
                }
                status.setText(statusText);
                status.setBackgroundDrawable(viewGroup.getContext().getResources().getDrawable(statusBackground));
            } else {
                status.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            // A time that cannot be parsed hides the badge instead of failing the row.
            Log.e(TAG, e.getMessage());
            status.setVisibility(View.GONE);
        }

        // Lookup view for data population
        ImageView image = (ImageView) rowView.findViewById(R.id.location_image);
        // A null or blank image URL hides the image view; otherwise Picasso loads the picture
        // scaled to a square of location_image_list_size pixels.
        if (!Strings.isNullOrWhiteSpace(location.getImageUrl())) {
            image.setVisibility(View.VISIBLE);
            int thumbnailSize = context.getResources().getDimensionPixelSize(R.dimen.location_image_list_size);
            Picasso.with(context).load(location.getImageUrl()).resize(thumbnailSize, thumbnailSize).into(image);
        } else {
            image.setVisibility(View.GONE);
        }

        name.setText(location.getName());
        street.setText(location.getAddress().getStreet());
        cityStateZip.setText(AddressUtil.makeCityStateZipString(location.getAddress()));

        return rowView;
    }

    @Override
    public Filter getFilter() {
        if (null == getLocationsFilter()) {
            setLocationsFilter(new LocationsFilter());
        }
        return getLocationsFilter();
    }

    private final class LocationsFilter extends Filter {

        /**
         * Splits the query on whitespace with StringTokenizer's default delimiters, e.g. "main
         * 12345" gives ["main", "12345"]; a query of only spaces gives an empty array.
         */
        private String[] getSearchWords(CharSequence constraint) {
            String query = constraint.toString();
            String[] keywords;
            StringTokenizer st = new StringTokenizer(query);
            keywords = new String[st.countTokens()];

            int i = 0;
            while (st.hasMoreTokens()) {
                keywords[i] = st.nextToken();
                i++;
            }
            return keywords;
        }

        /**
         * Runs off the main thread under Filter's contract, so it only reads locations and builds
         * a new list, leaving filteredLocations to publishResults.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // Null or empty text restores the full list; count is set to 0 in that branch even
            // though values holds every location.
            if (constraint != null && constraint.length() != 0) {
                List<Location> filtered = new ArrayList<Location>();
                String[] words = getSearchWords(constraint);
                for (Location location : getLocations()) {
                    int matchCount = 0;
                    // The else-if chain adds at most one per word, so a word found in several
                    // fields still counts once.
                    for (String word : words) {
                        // Both sides are lowercased with Locale.ENGLISH, so matching ignores case
                        // and does not change with the device locale.
                        word = word.toLowerCase(Locale.ENGLISH);
                        if (location.getName().toLowerCase(Locale.ENGLISH).contains(word)) {
                            matchCount++;
                        } else if (location.getAddress().getState().toLowerCase(Locale.ENGLISH).contains(word)) {
                            matchCount++;
                        } else if (location.getAddress().getZip().toLowerCase(Locale.ENGLISH).contains(word)) {
                            matchCount++;
                        } else if (location.getAddress().getStreet().toLowerCase(Locale.ENGLISH).contains(word)) {
                            matchCount++;
                        } else if (location.getAddress().getCity().toLowerCase(Locale.ENGLISH).contains(word)) {
                            matchCount++;
                        } else if (AddressUtil.makeCityStateZipString(location.getAddress()).toLowerCase(Locale.ENGLISH).contains(word)) {
                            matchCount++;
                        }
                    }

                    // Kept only when every word matched some field: "main spring" keeps a location
                    // named "Main Branch" in city "Springfield", while "main dover" drops it
                    // unless a field contains "dover". An all-whitespace query has zero words, so
                    // 0 == 0 keeps every location.
                    if (matchCount == words.length) {
                        filtered.add(location);
                    }
                }
                filterResults.count = filtered.size();
                filterResults.values = filtered;
            } else {
                filterResults.count = 0;
                filterResults.values = getLocations();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //noinspection unchecked
            setFilteredLocations((List<Location>) results.values);
            // Notifies through the outer adapter so the list re-reads getCount and getView against
            // the new filtered list.
            LocationsListAdapter.this.notifyDataSetChanged();
        }
    }

    private List<Location> getLocations() {
        return locations;
    }

    private void setLocations(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> getFilteredLocations() {
        return filteredLocations;
    }

    public void setFilteredLocations(List<Location> filteredLocations) {
        this.filteredLocations = filteredLocations;
    }

    public LocationsFilter getLocationsFilter() {
        return locationsFilter;
    }

    public void setLocationsFilter(LocationsFilter locationsFilter) {
        this.locationsFilter = locationsFilter;
    }

    private LocationUtil getLocationUtil() {
        return locationUtil;
    }

    void setLocationUtil(LocationUtil locationUtil) {
        this.locationUtil = locationUtil;
    }

    private CalendarUtil getCalendarUtil() {
        return calendarUtil;
    }

    void setCalendarUtil(CalendarUtil calendarUtil) {
        this.calendarUtil = calendarUtil;
    }
}
