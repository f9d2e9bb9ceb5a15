/*
 * Shows news items as rows with a title, a summary, an optional icon loaded through Picasso and an
 * optional email reply control. One click listener, built in the constructor, is shared by every
 * row's reply view. getView tags each reply view with its row's News, and the listener reads that
 * tag to find the item and passes its reply-to address, with the stored activity, to
 * DeviceUtil.sendEmail. The list is held by reference, so getCount and getItem read whatever that
 * list holds at the time.
 */
package com.obtebex.cuae.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.model.News;
import com.obtebex.cuae.util.DeviceUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

    private List<News> news;

    private OnClickListener emailReplyClickListener;

    private Activity activity;

    public NewsAdapter(Activity activity, List<News> news) {
        setNews(news);
        setActivity(activity);

        // The shared listener works only through the tag set in getView, and it does nothing when
        // the tapped view carries no News tag.
        setEmailReplyClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                News news = (News) v.getTag();
                if (news != null) {
                    String email = news.getReplyTo();
                    Log.d(NewsAdapter.class.getSimpleName(), "Opening email app with addresss " + email);
                    DeviceUtil.sendEmail(getActivity(), email);
                }
            }
        });
    }

    @Override
    public int getCount() {
        return getNews().size();
    }

    @Override
    public News getItem(int position) {
        return getNews().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        News news = getItem(position);

        // Rows are recycled, so every field below is set or hidden on each call; this keeps a
        // reused row from showing the previous item's content.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        }

        TextView titleView = (TextView) convertView.findViewById(R.id.news_title);
        titleView.setText(news.getTitle());

        TextView summaryView = (TextView) convertView.findViewById(R.id.news_summary);
        summaryView.setText(news.getSummary());

        ImageView imageView = (ImageView) convertView.findViewById(R.id.news_image);
        // The icon loads only when its URL has non-whitespace text, and it is scaled to a square
        // of news_image_size pixels. Otherwise the image view is collapsed with GONE.
        if(!Strings.isNullOrWhiteSpace(news.getIconURL())) {
            int size = parent.getContext().getResources().getDimensionPixelSize(R.dimen.news_image_size);
            Picasso.with(parent.getContext()).load(news.getIconURL()).resize(size, size).into(imageView);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        View emailReply = convertView.findViewById(R.id.news_email_reply);
        // The tag must be reset to this row's News on every bind, because the shared listener uses
        // it to pick the reply-to address.
        if (!Strings.isNullOrWhiteSpace(news.getReplyTo())) {
            emailReply.setOnClickListener(getEmailReplyClickListener());
            emailReply.setTag(news);
            emailReply.setVisibility(View.VISIBLE);
        } else {
            emailReply.setVisibility(View.GONE);
        }

        return convertView;
    }

    private List<News> getNews() {
        return news;
    }

    private void setNews(List<News> news) {
        this.news = news;
    }

    private OnClickListener getEmailReplyClickListener() {
        return emailReplyClickListener;
    }

    private void setEmailReplyClickListener(OnClickListener emailReplyClickListener) {
        this.emailReplyClickListener = emailReplyClickListener;
    }

    private Activity getActivity() {
        return activity;
    }

    /**
     * The activity is what the shared reply listener uses to start the email app.
     */
    void setActivity(Activity activity) {
        this.activity = activity;
    }
}
