package com.obtebex.cuae.adapter;

import com.obtebex.cuae.adapter.plugins.BaseSpinnerMultiChoiceAdapter;
import com.obtebex.cuae.model.Theme;

import java.util.List;

/**
 * Multi-choice spinner of plain strings for a form component. It has no hint, so the closed
 * spinner is blank until something is chosen.
 */
public class FormMultipleChoiceSpinnerAdapter extends BaseSpinnerMultiChoiceAdapter<String> {

    public FormMultipleChoiceSpinnerAdapter(Theme theme, List<String> items) {
        super(theme, items, null);
    }

    @Override
    protected String getDropDownItemText(String item) {
        return item;
    }
}
