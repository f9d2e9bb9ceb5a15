/*
 * Lists social items as themed rows, each showing a name and an icon. The SocialItem interface
 * sets what each entry supplies: a name, an icon URL and a target URL, and getView reads only the
 * first two. Each bind gives the row the theme's table cell background, sets the name, loads the
 * icon at social_image_size pixels square, and fixes the image view to that size even when there
 * is no icon.
 */
package com.obtebex.cuae.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.util.ThemeUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SocialAdapter extends ThemedAdapter {

    private List<? extends SocialItem> items;

    public SocialAdapter(List<? extends SocialItem> items, Theme theme) {
        super(theme);
        setItems(items);
    }


    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public SocialItem getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SocialItem item = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_social_media, parent, false);
        }

        // This is applied on every bind, not only when a row is inflated, so recycled rows also
        // get the theme background.
        ThemeUtil.applyTableCellBackground(convertView, getTheme());

        TextView textView = (TextView) convertView.findViewById(R.id.item_socialMedia_text);
        textView.setText(item.getName());

        int size = parent.getContext().getResources().getDimensionPixelSize(R.dimen.social_image_size);
        ImageView image = (ImageView) convertView.findViewById(R.id.item_socialMedia_image);


        // With no icon, any pending load aimed at this recycled image view is cancelled and its
        // drawable cleared, so an earlier row's image can't arrive later.
        if (!Strings.isNullOrWhiteSpace(item.getIconUrl())) {
            Picasso.with(parent.getContext()).load(item.getIconUrl()).resize(size, size).into(image);
        } else {
            Picasso.with(parent.getContext()).cancelRequest(image);
            image.setImageDrawable(null);
        }

        // The image view is set to the square size with or without an icon, so each row's text
        // starts at the same offset.
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = size;
        params.height = size;
        image.setLayoutParams(params);
        return convertView;
    }

    private List<? extends SocialItem> getItems() {
        return items;
    }

    private void setItems(List<? extends SocialItem> items) {
        this.items = items;
    }

    /**
     * The getUrl value is not used by this adapter.
     */
    public interface SocialItem {
        public String getName();

        public String getIconUrl();

        public String getUrl();
    }

}
