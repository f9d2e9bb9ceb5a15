/*
 * Holds the views of a news-style detail screen and switches it between three states: loading,
 * showing web content, or showing empty text. A subclass inflates its layout and passes each view
 * to the matching setter. It then calls showProgressBar, showWebView or showEmptyText as its data
 * arrives. The title and reply views are only stored here, and the three show methods leave them
 * alone.
 */
package com.obtebex.cuae.ui.plugin.news;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtebex.cuae.model.Resource;
import com.obtebex.cuae.ui.base.PluginFragment;

/**
 * Abstract plugin detail fragment for message-news type display.
 */
public abstract class BaseMessageNewsDetailFragment<T extends Resource> extends PluginFragment<T> {

    public static final String TAG = BaseMessageNewsDetailFragment.class.getSimpleName();

    /**
     * Each view field stays null until the subclass sets it, so the show methods must run only
     * after the layout has been bound.
     */
    private WebView webView;
    private TextView replyTextView;
    private TextView titleTextView;
    private ProgressBar progressBar;
    private TextView emptyTextView;

    /**
     * After any of these three methods, exactly one of the progress bar, web view and empty text
     * is visible. The other two are set to GONE, so they take no layout space.
     */
    protected void showEmptyText() {

        getProgressBar().setVisibility(View.GONE);
        getWebView().setVisibility(View.GONE);
        getEmptyTextView().setVisibility(View.VISIBLE);
    }

    protected void showWebView() {

        getProgressBar().setVisibility(View.GONE);
        getWebView().setVisibility(View.VISIBLE);
        getEmptyTextView().setVisibility(View.GONE);
    }

    protected void showProgressBar() {

        getProgressBar().setVisibility(View.VISIBLE);
        getWebView().setVisibility(View.GONE);
        getEmptyTextView().setVisibility(View.GONE);
    }

    protected WebView getWebView() {
        return webView;
    }

    protected void setWebView(WebView webView) {
        this.webView = webView;
    }

    protected TextView getReplyTextView() {
        return replyTextView;
    }

    protected void setReplyTextView(TextView replyTextView) {
        this.replyTextView = replyTextView;
    }

    protected TextView getTitleTextView() {
        return titleTextView;
    }

    protected void setTitleTextView(TextView titleTextView) {
        this.titleTextView = titleTextView;
    }

    protected ProgressBar getProgressBar() {
        return progressBar;
    }

    protected void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    protected TextView getEmptyTextView() {
        return emptyTextView;
    }

    protected void setEmptyTextView(TextView emptyTextView) {
        this.emptyTextView = emptyTextView;
    }
}
