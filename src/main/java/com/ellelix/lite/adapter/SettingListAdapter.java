/*
 * Backs a settings list with one row per SettingsEnum constant, in declaration order, each row a
 * SettingView whose toggle reads and writes that setting's enabled flag through the
 * PreferencesUtil passed in. getView reuses a recycled row when given one, sets its description,
 * attaches a fresh listener and then sets the toggle from the stored value.
 */
package com.ellelix.lite.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.ellelix.lite.R;
import com.ellelix.lite.settings.SettingsEnum;
import com.ellelix.lite.ui.view.SettingView;
import com.ellelix.lite.util.PreferencesUtil;

/**
 * List adapter of Setting View Items
 * 
 */
public class SettingListAdapter extends BaseAdapter {

    private PreferencesUtil prefsUtil;

    public SettingListAdapter(PreferencesUtil prefsUtil) {
        setPrefsUtil(prefsUtil);
    }

    @Override
    public int getCount() {
        return SettingsEnum.values().length;
    }

    @Override
    public SettingsEnum getItem(int position) {
        return SettingsEnum.values()[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are not used by this list, so every row reports 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SettingsEnum setting = getItem(position);
        SettingView settingView;

        // A row is inflated only when none is offered for reuse; the layout's root must be a
        // SettingView, or the cast fails.
        if(convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            settingView = (SettingView)inflater.inflate(R.layout.item_setting, parent, false);
        } else {
            settingView = (SettingView)convertView;
        }

        settingView.getDescription().setText(setting.getDescriptionStringId());
        // The listener is replaced before setChecked below runs, so a reused row no longer writes
        // into the setting it showed before; if setChecked changes the toggle, this new listener
        // fires and stores the value just read, leaving preferences as they were.
        settingView.getSettingToggle().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPrefsUtil().setSettingEnabled(setting, isChecked);
            }
        });
        settingView.getSettingToggle().setChecked(getPrefsUtil().isSettingEnabled(setting));

        return settingView;
    }

    private PreferencesUtil getPrefsUtil() {
        return prefsUtil;
    }

    private void setPrefsUtil(PreferencesUtil prefsUtil) {
        this.prefsUtil = prefsUtil;
    }
}
