/*
 * Shows the detected settings as rows, each an icon and a name taken from the SettingsEnum at that
 * position. The list is kept as the same reference the caller passed, not copied, and a null list
 * becomes an empty one so that getCount and getItem never touch null.
 */
package com.ellelix.lite.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelix.lite.R;
import com.ellelix.lite.settings.SettingsEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of Warning icons (i.e., Settings detected as vulnerable)
 * 
 */
public class WarningListAdapter extends BaseAdapter {

    private List<SettingsEnum> settings;

    public WarningListAdapter(List<SettingsEnum> settings) {
        // With a null list the adapter holds an empty one, so getCount returns 0 and no rows are
        // drawn.
        if(settings == null) {
            setSettings(new ArrayList<SettingsEnum>());
        } else {
            setSettings(settings);
        }
    }

    @Override
    public int getCount() {
        return getSettings().size();
    }

    @Override
    public SettingsEnum getItem(int position) {
        return getSettings().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps its views; only its icon and text are set again below.
        if(convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_warning, parent, false);
        }

        final TextView text = (TextView)convertView.findViewById(R.id.elleLixLite_warningItem_text);
        final ImageView icon = (ImageView)convertView.findViewById(R.id.elleLixLite_warningItem_icon);
        // Both lookups go through getItem, so a position outside the list makes List.get throw.
        icon.setImageResource(getItem(position).getIconId());
        text.setText(getItem(position).getNameStringId());

        return convertView;
    }

    private List<SettingsEnum> getSettings() {
        return settings;
    }

    private void setSettings(List<SettingsEnum> settings) {
        this.settings = settings;
    }

}
