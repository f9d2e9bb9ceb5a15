package com.obtebex.cuae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.util.ThemeUtil;

import java.util.List;

/**
 * Themed list of items shown one text row each (getText). A null list counts as empty.
 */
public abstract class SimpleListAdapter<T> extends ThemedAdapter {

    private List<T> items;

    public SimpleListAdapter(List<T> items, Theme theme) {
        super(theme);
        setItems(items);
    }

    @Override
    public int getCount() {
        return getItems() != null ? getItems().size() : 0;
    }

    @Override
    public T getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.simple_list_item_1, viewGroup, false);
            applyBackground(view);
        }

        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        if (getTheme() != null) {
            textView.setTextColor(ThemeUtil.parseColor(getTheme().getPrimaryText()));
        }
        textView.setText(getText(getItem(position), viewGroup.getContext()));

        return view;
    }

    /**
     * Gives a new row its background: the theme's table cell colour.
     */
    protected void applyBackground(View row) {
        ThemeUtil.applyTableCellBackground(row, getTheme());
    }

    protected abstract String getText(T item, Context context);

    protected List<T> getItems() {
        return items;
    }

    protected void setItems(List<T> items) {
        this.items = items;
    }
}
