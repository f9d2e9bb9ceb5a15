/*
 * Shows media center categories as single-line text rows in list order. getView reuses or inflates
 * a simple_list_item_1 row, applies the theme's table cell background and puts the category name
 * into the standard text1 view.
 */
package com.obtebex.cuae.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.model.MediaCenterCategory;
import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.util.ThemeUtil;

import java.util.List;

public class MediaCenterCategoryListAdapter extends ThemedAdapter {

    private List<MediaCenterCategory> mediaCenterCategories;

    public MediaCenterCategoryListAdapter(List<MediaCenterCategory> mediaCenterCategories, Theme theme) {
        super(theme);
        setMediaCenterCategories(mediaCenterCategories);
    }

    @Override
    public int getCount() {
        return getMediaCenterCategories().size();
    }

    @Override
    public MediaCenterCategory getItem(int i) {
        return getMediaCenterCategories().get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MediaCenterCategory mediaCenterCategory = getItem(i);

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.simple_list_item_1, viewGroup, false);
        }

        // Applied on every bind, not only on inflation, so recycled rows also get the theme's
        // background.
        ThemeUtil.applyTableCellBackground(view, getTheme());

        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setText(mediaCenterCategory.getName());

        return view;
    }

    public List<MediaCenterCategory> getMediaCenterCategories() {
        return mediaCenterCategories;
    }

    public void setMediaCenterCategories(List<MediaCenterCategory> mediaCenterCategories) {
        this.mediaCenterCategories = mediaCenterCategories;
    }
}
