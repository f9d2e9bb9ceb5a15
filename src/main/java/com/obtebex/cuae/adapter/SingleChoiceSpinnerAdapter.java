package com.obtebex.cuae.adapter;

import com.obtebex.cuae.model.Theme;

import java.util.List;

/**
 * Spinner of plain strings for a single-choice form component. The theme may be null.
 */
public class SingleChoiceSpinnerAdapter extends SimpleThemedSpinnerAdapter {

    private List<String> items;

    public SingleChoiceSpinnerAdapter(List<String> items, Theme theme) {
        super(theme);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }
}
