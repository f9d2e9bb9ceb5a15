/*
 * Contract for menu rows: a view type for recycling plus a themed view builder.
 */
package com.obtebex.cuae.adapter.plugins.item;

import android.view.View;
import android.view.ViewGroup;

import com.obtebex.cuae.model.Theme;

public interface Item {
    int getViewType();
    View getView(View convertView, ViewGroup parent, Theme theme);
}
