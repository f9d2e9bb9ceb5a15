package com.obtebex.cuae.adapter.plugins;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obtebex.cuae.adapter.plugins.item.CategoryItem;
import com.obtebex.cuae.adapter.plugins.item.Item;
import com.obtebex.cuae.adapter.plugins.item.PluginItem;
import com.obtebex.cuae.model.Category;
import com.obtebex.cuae.model.PluginDetail;
import com.obtebex.cuae.model.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * Main menu rows: a header for each category followed by a row for each of its plugins. Headers
 * cannot be clicked. The theme may be null.
 */
public class PluginsAdapter extends BaseAdapter {

    /**
     * Row view types; an item's view type is its row type's ordinal.
     */
    public enum RowType {
        HEADER, ITEM
    }

    private final List<Item> items = new ArrayList<Item>();
    private final Theme theme;

    public PluginsAdapter(List<Category> categories, Theme theme) {
        this.theme = theme;

        if (categories != null) {
            for (Category category : categories) {
                items.add(new CategoryItem(category.getTitle()));
                if (category.getPluginList() != null) {
                    for (PluginDetail plugin : category.getPluginList().getList()) {
                        items.add(new PluginItem(plugin));
                    }
                }
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return RowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != RowType.HEADER.ordinal();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getView(convertView, parent, theme);
    }
}
