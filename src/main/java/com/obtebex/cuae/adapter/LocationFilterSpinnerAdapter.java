/*
 * Multi-choice spinner adapter for location options, where BaseSpinnerMultiChoiceAdapter supplies
 * the spinner behaviour and this subclass only provides each option's name as its drop-down text.
 */
package com.obtebex.cuae.adapter;

import com.obtebex.cuae.adapter.plugins.BaseSpinnerMultiChoiceAdapter;
import com.obtebex.cuae.model.LocationOption;
import com.obtebex.cuae.model.Theme;

import java.util.List;

public class LocationFilterSpinnerAdapter extends BaseSpinnerMultiChoiceAdapter<LocationOption> {

    public LocationFilterSpinnerAdapter(Theme theme, String placeholderText) {
        super(theme, placeholderText);
    }

    public LocationFilterSpinnerAdapter(Theme theme, List<LocationOption> items, String placeholderText) {
        super(theme, items, placeholderText);
    }

    @Override
    protected String getDropDownItemText(LocationOption item) {
        return item.getName();
    }
}
