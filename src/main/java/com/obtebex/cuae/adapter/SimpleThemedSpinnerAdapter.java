package com.obtebex.cuae.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.util.ThemeUtil;

/**
 * Single-choice spinner adapter. The closed view and the drop-down rows show getItemText, coloured
 * from the theme when there is one; drop-down rows hide their checkbox.
 */
public abstract class SimpleThemedSpinnerAdapter extends ThemedAdapter {

    public SimpleThemedSpinnerAdapter(Theme theme) {
        super(theme);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_spinner_item, parent, false);
        }
        bindText((TextView) convertView.findViewById(android.R.id.text1), position);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_dropdown_item, parent, false);
            convertView.findViewById(android.R.id.checkbox).setVisibility(View.GONE);
        }
        ThemeUtil.applyTableCellBackground(convertView, getTheme());
        bindText((TextView) convertView.findViewById(android.R.id.text1), position);
        return convertView;
    }

    /**
     * The label of the item at this position.
     */
    protected String getItemText(int position) {
        return String.valueOf(getItem(position));
    }

    private void bindText(TextView textView, int position) {
        if (getTheme() != null) {
            textView.setTextColor(ThemeUtil.parseColor(getTheme().getPrimaryText()));
        }
        textView.setText(getItemText(position));
    }
}
