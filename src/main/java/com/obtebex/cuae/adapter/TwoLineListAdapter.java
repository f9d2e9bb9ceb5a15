package com.obtebex.cuae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.util.ThemeUtil;

import java.util.List;

/**
 * Themed list of items shown two lines each: getText in the primary text colour, then
 * getSecondText in the secondary one.
 */
public abstract class TwoLineListAdapter<T> extends SimpleListAdapter<T> {

    public TwoLineListAdapter(List<T> items, Theme theme) {
        super(items, theme);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(android.R.layout.simple_list_item_2, viewGroup, false);
            applyBackground(view);
        }

        T item = getItem(position);
        TextView first = (TextView) view.findViewById(android.R.id.text1);
        TextView second = (TextView) view.findViewById(android.R.id.text2);
        if (getTheme() != null) {
            first.setTextColor(ThemeUtil.parseColor(getTheme().getPrimaryText()));
            second.setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));
        }
        first.setText(getText(item, viewGroup.getContext()));
        second.setText(getSecondText(item));

        return view;
    }

    protected abstract String getSecondText(T item);
}
