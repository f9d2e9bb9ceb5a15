/*
 * Shows one row per hours category, each row listing that category's seven day entries with their
 * open and close times and optional comments. The constructor keeps the category map for the row
 * count and sorts a copy of its values by time group id, so rows appear in a fixed order. getView
 * reuses or inflates a row and takes the category at that position from the sorted list. It hands
 * both to populateView, which fills the day views and calls getTimeRepresentationString for each
 * day's time text.
 */
package com.obtebex.cuae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.model.Hours;
import com.obtebex.cuae.model.list.HoursList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class HoursListAdapter extends BaseAdapter {

    public static final String TAG = HoursListAdapter.class.getSimpleName();

    private Context context;
    /**
     * Keyed category map as passed in; only getCount reads its size.
     */
    private HashMap<String, HoursList> hoursMap;
    /**
     * Map values sorted by time group id; row positions index into this list.
     */
    private List<HoursList> itemsList;

    public HoursListAdapter(Context context, HashMap<String, HoursList> data) {
        setHoursMap(data);
        setContext(context);

        // HashMap iteration order is not defined, so the values are copied into a list and sorted
        // to give rows a repeatable order.
        List<HoursList> itemLists = new ArrayList<>(data.values());
        Collections.sort(itemLists, new Comparator<HoursList>() {
            @Override
            public int compare(HoursList lhs, HoursList rhs) {
                // Ascending by time group id: for ids 3 and 1 the result is 2, so the category
                // with id 1 is placed first.
                return lhs.getTimeGroupId() - rhs.getTimeGroupId();
            }
        });
        setItemsList(itemLists);
    }

    @Override
    public int getCount() {
        // Counts map entries, which matches the sorted list's length because the constructor built
        // that list from the same map's values.
        return getHoursMap().size();
    }

    @Override
    public HoursList getItem(int position) {
        return getItemsList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View rowView;
        // A recycled row is refilled in place; only a missing one is inflated from
        // item_location_hours.
        if (view == null) {
            // inflate the layout
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            rowView = inflater.inflate(R.layout.item_location_hours, viewGroup, false);

        } else {
            rowView = view;
        }

        HoursList hours = getItem(position);

        populateView(rowView, hours);

        return rowView;
    }

    private void populateView(View view, HoursList h) {
        // Nothing is written when the category or its entry list is null or empty. Otherwise the
        // list is read at indices 0 through 6, so it must hold at least seven entries or get
        // throws IndexOutOfBoundsException. Entries past index 6 are not shown.
        if (null != h && null != h.getList() && h.getList().size() > 0) {
            // Title
            TextView title = (TextView) view.findViewById(R.id.location_hours_category);
            title.setText(h.getCategoryName());

            List<Hours> list = h.getList();

            // Index 0 fills the day0 views; the label text comes from the entry's own day value
            // rather than being fixed by the layout.
            TextView sundayLabel = (TextView) view.findViewById(R.id.location_hours_day0_label);
            TextView sundayText = (TextView) view.findViewById(R.id.location_hours_day0);
            sundayLabel.setText(list.get(0).getDay());
            sundayText.setText(getTimeRepresentationString(list.get(0)));
            // A comment view is made visible only when the entry asks for it. It is otherwise
            // hidden.
            TextView sundayComment = (TextView) view.findViewById(R.id.location_hours_day0_comment);
            if (list.get(0).getDisplayComment()) {
                sundayComment.setText(list.get(0).getComment());
                sundayComment.setVisibility(View.VISIBLE);
            } else {
                sundayComment.setVisibility(View.GONE);
            }

            // Indices 1 to 6 repeat the same label, time and comment steps against the day1 to
            // day6 views, so the entry order in the list decides which slot each day lands in.
            TextView mondayLabel = (TextView) view.findViewById(R.id.location_hours_day1_label);
            TextView mondayText = (TextView) view.findViewById(R.id.location_hours_day1);
            mondayLabel.setText(list.get(1).getDay());
            mondayText.setText(getTimeRepresentationString(list.get(1)));
            TextView mondayComment = (TextView) view.findViewById(R.id.location_hours_day1_comment);
            if (list.get(1).getDisplayComment()) {
                mondayComment.setText(list.get(1).getComment());
                mondayComment.setVisibility(View.VISIBLE);
            } else {
                mondayComment.setVisibility(View.GONE);
            }

            TextView tuesdayLabel = (TextView) view.findViewById(R.id.location_hours_day2_label);
            TextView tuesdayText = (TextView) view.findViewById(R.id.location_hours_day2);
            tuesdayLabel.setText(list.get(2).getDay());
            tuesdayText.setText(getTimeRepresentationString(list.get(2)));
            TextView tuesdayComment = (TextView) view.findViewById(R.id.location_hours_day2_comment);
            if (list.get(2).getDisplayComment()) {
                tuesdayComment.setText(list.get(2).getComment());
                tuesdayComment.setVisibility(View.VISIBLE);
            } else {
                tuesdayComment.setVisibility(View.GONE);
            }

            TextView wednesdayLabel = (TextView) view.findViewById(R.id.location_hours_day3_label);
            TextView wednesdayText = (TextView) view.findViewById(R.id.location_hours_day3);
            wednesdayLabel.setText(list.get(3).getDay());
            wednesdayText.setText(getTimeRepresentationString(list.get(3)));
            TextView wednesdayComment = (TextView) view.findViewById(R.id.location_hours_day3_comment);
            if (list.get(3).getDisplayComment()) {
                wednesdayComment.setText(list.get(3).getComment());
                wednesdayComment.setVisibility(View.VISIBLE);
            } else {
                wednesdayComment.setVisibility(View.GONE);
            }

            TextView thursdayLabel = (TextView) view.findViewById(R.id.location_hours_day4_label);
            TextView thursdayText = (TextView) view.findViewById(R.id.location_hours_day4);
            thursdayLabel.setText(list.get(4).getDay());
            thursdayText.setText(getTimeRepresentationString(list.get(4)));
            TextView thursdayComment = (TextView) view.findViewById(R.id.location_hours_day4_comment);
            if (list.get(4).getDisplayComment()) {
                thursdayComment.setText(list.get(4).getComment());
                thursdayComment.setVisibility(View.VISIBLE);
            } else {
                thursdayComment.setVisibility(View.GONE);
            }

            TextView fridayLabel = (TextView) view.findViewById(R.id.location_hours_day5_label);
            TextView fridayText = (TextView) view.findViewById(R.id.location_hours_day5);
            fridayLabel.setText(list.get(5).getDay());
            fridayText.setText(getTimeRepresentationString(list.get(5)));
            TextView fridayComment = (TextView) view.findViewById(R.id.location_hours_day5_comment);
            if (list.get(5).getDisplayComment()) {
                fridayComment.setText(list.get(5).getComment());
                fridayComment.setVisibility(View.VISIBLE);
            } else {
                fridayComment.setVisibility(View.GONE);
            }

            TextView saturdayLabel = (TextView) view.findViewById(R.id.location_hours_day6_label);
            TextView saturdayText = (TextView) view.findViewById(R.id.location_hours_day6);
            saturdayLabel.setText(list.get(6).getDay());
            saturdayText.setText(getTimeRepresentationString(list.get(6)));
            TextView saturdayComment = (TextView) view.findViewById(R.id.location_hours_day6_comment);
            if (list.get(6).getDisplayComment()) {
                saturdayComment.setText(list.get(6).getComment());
                saturdayComment.setVisibility(View.VISIBLE);
            } else {
                saturdayComment.setVisibility(View.GONE);
            }
        }
    }

    private String getTimeRepresentationString(Hours hours) {

        // Starts from the localized closed string, which is returned unchanged whenever the entry
        // is marked closed; the open and close times are then ignored.
        String time = getContext().getString(R.string.closed);
        if (!hours.getClosed()) {
            String openTime = "";
            // Null or whitespace-only times become empty strings, so the joined text never
            // contains the word null.
            if (!Strings.isNullOrWhiteSpace(hours.getOpensAt())) {
                openTime = hours.getOpensAt();
            }

            String closeTime = "";
            if (!Strings.isNullOrWhiteSpace(hours.getClosesAt())) {
                closeTime = hours.getClosesAt();
            }

            // For opensAt "9:00 AM" and a blank closesAt the result is "9:00 AM - "; with both
            // blank it is just " - ".
            time = openTime + " - " + closeTime;
        }

        return time;
    }

    public HashMap<String, HoursList> getHoursMap() {
        return hoursMap;
    }

    /**
     * Replaces the map only; itemsList is built in the constructor, so getItem keeps using the
     * list sorted then.
     */
    public void setHoursMap(HashMap<String, HoursList> hoursMap) {
        this.hoursMap = hoursMap;
    }

    private Context getContext() {
        return context;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private List<HoursList> getItemsList() {
        return itemsList;
    }

    private void setItemsList(List<HoursList> itemsList) {
        this.itemsList = itemsList;
    }
}
