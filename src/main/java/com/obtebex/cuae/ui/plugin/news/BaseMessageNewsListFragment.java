/*
 * Gives news-style list screens shared setup: onCreate reads whether ads are shown from the
 * fragment arguments, and stylizeListView is a helper a subclass calls once its list view exists.
 */
package com.obtebex.cuae.ui.plugin.news;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ListView;

import com.obtebex.android.util.BundleChecker;
import com.obtebex.cuae.model.Resource;
import com.obtebex.cuae.ui.base.list.PluginListFragment;

/**
 * Abstract plugin list fragment for message-news type display.
 */
public abstract class BaseMessageNewsListFragment<T extends Resource> extends PluginListFragment<T> {

    public static final String TAG = BaseMessageNewsListFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the show_ads extra is missing, for example on a fragment built without arguments,
        // ads stay turned on.
        Boolean showAds = (Boolean) BundleChecker.getExtra("show_ads", getArguments());
        setShowAds(showAds != null ? showAds : true);
    }

    protected void stylizeListView() {

        ListView list = getListView();

        list.setDivider(new ColorDrawable(Color.TRANSPARENT));
        // Sizes are given in dp and converted to pixels. At a density of 2.0, 10dp becomes 20px
        // and 20dp becomes 40px, and the cast truncates any fraction.
        list.setDividerHeight((int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics())));

        int padding = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        int verticalPadding = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        list.setPadding(padding, verticalPadding, padding, 0);
        // With clipping turned off, rows scroll through the padded area instead of being cut off
        // at its edge.
        list.setClipToPadding(false);
    }
}
