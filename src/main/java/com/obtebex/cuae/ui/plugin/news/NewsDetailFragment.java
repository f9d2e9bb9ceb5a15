/*
 * Shows one news item: its title, an optional reply action and its HTML body in a WebView.
 * newInstance puts the item in the arguments, and onActivityCreated reads it from saved state or
 * arguments, binds the title and reply views and starts in the loading state. onPreExecute shows
 * stored details from NewsProcessor, doInBackground fetches details through the plugin service,
 * and onPostExecute reloads the stored details to show the body or empty text. The news field is
 * replaced as details load, and onSaveInstanceState saves whichever version it holds.
 */
package com.obtebex.cuae.ui.plugin.news;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.obtebex.android.util.BundleChecker;
import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.model.News;
import com.obtebex.cuae.processor.NewsProcessor;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.DeviceUtil;

/**
 * News detail item for plugin. Displays a {@link WebView} showing the fetched {@link News}
 * instance's content.
 * 
 * @see News
 */
public class NewsDetailFragment extends BaseMessageNewsDetailFragment<News> {

    public static final String TAG = NewsDetailFragment.class.getSimpleName();
    public static final String KEY_NEWS = "news";

    private static final String FRAGMENT_TITLE = "News Item Detail Screen";

    private News news;

    @Inject
    NewsProcessor newsProcessor;

    public static NewsDetailFragment newInstance(News news) {

        Bundle args = new Bundle();

        args.putParcelable(KEY_NEWS, news);

        NewsDetailFragment fragment = new NewsDetailFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getFragmentTitle() {
        return FRAGMENT_TITLE;
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This binds every view that the base class show methods depend on, before
        // onActivityCreated uses them.
        View layout = inflater.inflate(R.layout.fragment_news_detail, container, false);

        setWebView((WebView)layout.findViewById(R.id.newsDetail_webview));
        setReplyTextView((TextView)layout.findViewById(R.id.newsDetail_reply));
        setTitleTextView((TextView)layout.findViewById(R.id.newsDetail_title));
        setProgressBar((ProgressBar)layout.findViewById(R.id.newsDetail_progress));
        setEmptyTextView((TextView)layout.findViewById(R.id.newsDetail_empty));

        return layout;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        News news = (News) BundleChecker.getExtra(KEY_NEWS, savedInstanceState, getArguments());

        setNews(news);

        if (getNews() != null) {

            getTitleTextView().setText(getNews().getTitle());

            // If the reply address is null, empty or only whitespace, the reply view is hidden
            // instead of being given the email action.
            if (!Strings.isNullOrWhiteSpace(news.getReplyTo())) {
                getReplyTextView().setOnClickListener(new ReplyClickListener());
            }
            else {
                getReplyTextView().setVisibility(View.GONE);
            }

            // The body runs with JavaScript on. A plain WebViewClient keeps link loads inside this
            // WebView instead of handing them to another app.
            getWebView().getSettings().setJavaScriptEnabled(true);
            getWebView().setWebChromeClient(new WebChromeClient());
            getWebView().setWebViewClient(new WebViewClient());

            showProgressBar();
        }
        else {

            showEmptyText();

            getReplyTextView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (getNews() != null) {
            outState.putParcelable(KEY_NEWS, getNews());
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        if (getNews() != null) {

            // If the stored details already include a body, it is shown at once instead of waiting
            // for the fetch.
            loadNewsDetailsFromDatabase(getNews().getId());

            if (!TextUtils.isEmpty(getNews().getBody())) {
                loadWebView();
            }
        }
        else {
            // With no item there is no id to fetch, so the plugin task is cancelled here.
            cancelPluginTask();
        }
    }

    @Override
    public RestMethodResult<News> doInBackground() {
        return getPluginService().fetchNewsDetail(getActivity(), getNews().getId());
    }

    @Override
    public void onPostExecute(RestMethodResult<News> result) {

        super.onPostExecute(result);

        // The returned result is not read here. Instead the item is refreshed from NewsProcessor,
        // and if its body is still empty the screen ends on the empty text.
        loadNewsDetailsFromDatabase(getNews().getId());

        if (!TextUtils.isEmpty(getNews().getBody())) {
            loadWebView();
        }
        else {
            showEmptyText();
        }
    }

    private void loadNewsDetailsFromDatabase(int newsId) {

        // A null lookup keeps the current item, so the version from the arguments or saved state
        // remains when nothing is stored.
        News news = getNewsProcessor().getNewsDetails(getNews().getId());
        if (news != null) {
            setNews(news);
        }
    }

    private void loadWebView() {

        showWebView();

        // The body is loaded as an HTML string in UTF-8, with no base URL and no history URL.
        getWebView().loadDataWithBaseURL(null, getNews().getBody(), "text/html", "UTF-8", null);
    }

    /*
     * Getter(s) and Setter(s)
     */
    private News getNews() {
        return news;
    }

    private void setNews(News news) {
        this.news = news;
    }

    private NewsProcessor getNewsProcessor() {
        return newsProcessor;
    }

    /*
     * Private inner class(es)
     */
    private class ReplyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The click may arrive after the fragment has detached; getActivity then returns null
            // and no email is started.
            if (getActivity() != null) {
                DeviceUtil.sendEmail(getActivity(), getNews().getReplyTo());
            }
        }
    }
}
