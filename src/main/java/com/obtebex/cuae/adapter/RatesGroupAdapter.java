package com.obtebex.cuae.adapter;

import android.content.Context;
import android.view.View;

import com.obtebex.cuae.model.RatesGroup;
import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.util.AdapterItemUtil;

import java.util.List;

/**
 * Lists rate groups by name. Rows show the activated state, since the multipane list keeps the
 * chosen group checked.
 */
public class RatesGroupAdapter extends SimpleListAdapter<RatesGroup> {

    public RatesGroupAdapter(List<RatesGroup> ratesGroups, Theme theme) {
        super(ratesGroups, theme);
    }

    @Override
    protected void applyBackground(View row) {
        AdapterItemUtil.applyThemedState(row, getTheme());
    }

    @Override
    protected String getText(RatesGroup ratesGroup, Context context) {
        return ratesGroup.getName();
    }
}
