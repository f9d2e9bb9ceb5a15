/*
 * Shows media items as themed rows with a title, a square thumbnail and an info button that opens
 * the item's description in a dialog. The constructor copies the given list, so adding or removing
 * entries in the caller's list afterwards does not change the rows. getView reuses or inflates
 * item_media_item, applies the theme's cell background, fills the row through populateView and
 * tags the row with its item.
 */
package com.obtebex.cuae.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.model.MediaItem;
import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.ui.view.ThemedTextView;
import com.obtebex.cuae.util.ThemeUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MediaItemListAdapter extends ThemedAdapter {

    public static final String TAG = MediaItemListAdapter.class.getSimpleName();

    private List<MediaItem> items;

    public MediaItemListAdapter(List<MediaItem> items, Theme theme) {
        super(theme);
        setItems(new ArrayList<MediaItem>(items));
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public MediaItem getItem(int i) {
        return getItems().get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are row positions, so an item's id changes if its position changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final MediaItem item = getItem(i);

        // Check if an existing view is being reused, otherwise inflate the view
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.item_media_item, viewGroup, false);
        }

        ThemeUtil.applyTableCellBackground(view, getTheme());

        // Populate the data into the view
        populateView(view, item, viewGroup.getContext());

        // The row's tag holds its item, so the item can be read back from the view with getTag.
        view.setTag(item);

        return view;
    }

    private void populateView(View view, final MediaItem item, final Context context) {

            ThemedTextView title = (ThemedTextView) view.findViewById(R.id.item_media_item_title);
            ImageView info = (ImageView) view.findViewById(R.id.item_media_item_info);

            title.setText(item.getTitle());

            ImageView thumb = (ImageView) view.findViewById(R.id.item_media_item_thumbnail);
            // With a thumbnail URL, Picasso loads it scaled to a media_image_size square.
            if (!TextUtils.isEmpty(item.getThumbUrl())) {
                int thumbnailSize = view.getContext().getResources().getDimensionPixelSize(R.dimen.media_image_size);
                Picasso.with(view.getContext()).load(item.getThumbUrl())
                        .resize(thumbnailSize, thumbnailSize)
                        .into(thumb);
            }else{
                // Without one, any pending load for this recycled ImageView is cancelled before
                // clearing it, so an earlier item's image cannot arrive later and replace the
                // empty state.
                Picasso.with(view.getContext()).cancelRequest(thumb);
                thumb.setImageDrawable(null);
            }

        // A new listener is set on each bind so it captures this row's item and context; the
        // dialog shows that item's description with a single dismiss button.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(context)
                        .setTitle("Description")
                        .setMessage(item.getDescription())
                        .setPositiveButton("Ok", null)
                        .show();
            }
        });
    }



    private List<MediaItem> getItems() {
        return items;
    }

    private void setItems(List<MediaItem> items) {
        this.items = items;
    }
}
