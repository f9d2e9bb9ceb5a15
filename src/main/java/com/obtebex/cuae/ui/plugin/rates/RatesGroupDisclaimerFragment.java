/*
 * Shows a rate group's disclaimer as a heading taken from the prompt and an HTML body rendered in
 * a WebView. newInstance packs both strings into the arguments, onCreateLayout inflates the layout
 * and keeps the two views, and onActivityCreated, which needs those views, reads the strings back
 * and fills them in.
 */
package com.obtebex.cuae.ui.plugin.rates;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtebex.android.util.BundleChecker;
import com.obtebex.cuae.R;
import com.obtebex.cuae.ui.base.BaseFragment;
import com.obtebex.cuae.ui.view.TitleView;

public class RatesGroupDisclaimerFragment extends BaseFragment {

    private static final String FRAGMENT_TITLE = "Rates Group Disclaimer Screen";
    public static final String TAG = RatesGroupDisclaimerFragment.class.getSimpleName();
    public static final String KEY_PROMPT = "prompt";
    public static final String KEY_TEXT = "text";
    private WebView disclaimerTextView;
    private TitleView titleView;

    public static RatesGroupDisclaimerFragment newInstance(String prompt, String text) {
        Bundle args = new Bundle();
        args.putString(KEY_PROMPT, prompt);
        args.putString(KEY_TEXT, text);

        RatesGroupDisclaimerFragment fragment = new RatesGroupDisclaimerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTitle() {
        return FRAGMENT_TITLE;
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rates_group_disclaimer, container, false);
        setWebView((WebView) view.findViewById(R.id.ratesGroupDisclaimer_content));
        setTitleView((TitleView) view.findViewById(R.id.ratesGroupDisclaimer_title));
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both values are looked up by key in the saved state or in the arguments set by
        // newInstance.
        String title = BundleChecker.getExtraOrThrow(KEY_PROMPT, savedInstanceState, getArguments());
        String disclaimer = BundleChecker.getExtraOrThrow(KEY_TEXT, savedInstanceState, getArguments());
        getTitleView().setText(title);
        // JavaScript is enabled for the disclaimer HTML, and setting a WebViewClient makes links
        // load inside this WebView instead of being handed to another app.
        getWebView().getSettings().setJavaScriptEnabled(true);
        getWebView().setWebChromeClient(new WebChromeClient());
        getWebView().setWebViewClient(new WebViewClient());
        // The text is loaded as UTF-8 HTML with no base URL, so relative links in it have nothing
        // to resolve against.
        getWebView().loadDataWithBaseURL(null, disclaimer, "text/html", "UTF-8", null);
    }

    private WebView getWebView() {
        return disclaimerTextView;
    }

    private void setWebView(WebView webView) {
        disclaimerTextView = webView;
    }

    private TitleView getTitleView() {
        return titleView;
    }

    private void setTitleView(TitleView titleView) {
        this.titleView = titleView;
    }
}
