/*
 * Renders one plugin entry in the plugins menu as the adapter's ITEM row type, reusing a recycled
 * view when one is passed. getView sets the plugin name and loads the plugin icon with Picasso,
 * scaled to a square taken from the toolbar image dimension. It applies the theme's menu item text
 * color only when a theme is supplied.
 */
package com.obtebex.cuae.adapter.plugins.item;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.plugins.PluginsAdapter;
import com.obtebex.cuae.model.PluginDetail;
import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.util.ThemeUtil;
import com.squareup.picasso.Picasso;

/**
 * Item representing a plugin detail screen in the Main Menu
 */
public class PluginItem implements Item {

    private final PluginDetail plugin;

    public PluginItem(PluginDetail plugin) {
        this.plugin = plugin;
    }

    @Override
    public int getViewType() {
        return PluginsAdapter.RowType.ITEM.ordinal();
    }

    @Override
    public View getView(View convertView, ViewGroup parent, Theme theme) {

        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_plugin_menu, null);
        }

        TextView name = (TextView) convertView.findViewById(R.id.plugin_menu_item_text);
        name.setText(getPlugin().getName());

        ImageView imageView = (ImageView) convertView.findViewById(R.id.plugin_menu_item_image);

        Resources resources = parent.getContext().getResources();

        // The same pixel value is used for width and height, so the icon is resized to a
        // toolbar_image_size square.
        int imageHeight = resources.getDimensionPixelSize(R.dimen.toolbar_image_size);

        // TextUtils.isEmpty treats both a null and an empty URL as no icon.
        if (!TextUtils.isEmpty(getPlugin().getIconURL())) {
            Picasso.with(parent.getContext()).load(getPlugin().getIconURL()).resize(imageHeight, imageHeight).into(imageView);
        } else {
            // Cancelling first stops a load started for the plugin this recycled view showed
            // before from filling the image after it has been cleared.
            Picasso.with(parent.getContext()).cancelRequest(imageView);
            imageView.setImageDrawable(null);
        }

        if (theme != null) {
            name.setTextColor(ThemeUtil.parseColor(theme.getMenuItemText()));
        }

        return convertView;
    }

/*************************************************** Getters/Setters **************************************************/
    public PluginDetail getPlugin() {
        return plugin;
    }
}
