/*
 * Renders a section header row for the plugins menu. getViewType reports the adapter's HEADER row
 * type so the adapter can recycle header views separately. getView inflates or reuses the
 * category_header layout and fills in the title. When a theme is given, it tints both the text and
 * the divider with the theme's section header color.
 */
package com.obtebex.cuae.adapter.plugins.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.plugins.PluginsAdapter;
import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.util.ThemeUtil;

/**
 * Item representing a menu category in the Main Menu
 */
public class CategoryItem implements Item {

    private final String title;

    public CategoryItem(String title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        return PluginsAdapter.RowType.HEADER.ordinal();
    }

    @Override
    public View getView(View convertView, ViewGroup parent, Theme theme) {

        // A layout is inflated only when there is nothing to recycle; a reused view already has
        // the layout, so only its contents are refreshed below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_header, parent, false);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.text);
        textView.setText(getTitle());

        // With a null theme the layout's own colors are kept, and a recycled view keeps whatever
        // color it was last given.
        if (theme != null) {
            int color = ThemeUtil.parseColor(theme.getMenuSectionHeader());
            textView.setTextColor(color);

            View divider = convertView.findViewById(R.id.divider);
            divider.setBackgroundColor(color);
        }

        return convertView;
    }

/*************************************************** Getters/Setters **************************************************/
    private String getTitle() {
        return title;
    }

}
