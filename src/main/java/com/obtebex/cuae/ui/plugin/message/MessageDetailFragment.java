package com.obtebex.cuae.ui.plugin.message;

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

import com.obtebex.android.util.BundleChecker;
import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.model.Message;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.plugin.news.BaseMessageNewsDetailFragment;
import com.obtebex.cuae.util.DeviceUtil;

/**
 * Shows one message: its name, its HTML body and, when it has a reply address, a reply link. The
 * message may be null, which shows the empty text. Uses the news detail layout.
 */
public class MessageDetailFragment extends BaseMessageNewsDetailFragment<Message> {

    public static final String KEY_MESSAGE = "message";

    private static final String FRAGMENT_TITLE = "Message Detail Screen";

    private Message message;

    public static MessageDetailFragment newInstance(Message message) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_MESSAGE, message);

        MessageDetailFragment fragment = new MessageDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTitle() {
        return FRAGMENT_TITLE;
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_news_detail, container, false);

        setWebView((WebView) layout.findViewById(R.id.newsDetail_webview));
        setReplyTextView((TextView) layout.findViewById(R.id.newsDetail_reply));
        setTitleTextView((TextView) layout.findViewById(R.id.newsDetail_title));
        setProgressBar((ProgressBar) layout.findViewById(R.id.newsDetail_progress));
        setEmptyTextView((TextView) layout.findViewById(R.id.newsDetail_empty));

        return layout;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        message = (Message) BundleChecker.getExtra(KEY_MESSAGE, savedInstanceState, getArguments());

        if (message != null) {
            getTitleTextView().setText(message.getName());

            if (!Strings.isNullOrWhiteSpace(message.getReplyToEmailAddress())) {
                getReplyTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            DeviceUtil.sendEmail(getActivity(), message.getReplyToEmailAddress());
                        }
                    }
                });
            } else {
                getReplyTextView().setVisibility(View.GONE);
            }

            getWebView().getSettings().setJavaScriptEnabled(true);
            getWebView().setWebChromeClient(new WebChromeClient());
            getWebView().setWebViewClient(new WebViewClient());

            showProgressBar();
        } else {
            showEmptyText();
            getReplyTextView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (message != null) {
            outState.putParcelable(KEY_MESSAGE, message);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        if (message == null) {
            // No message, so nothing to fetch.
            cancelPluginTask();
        } else if (!TextUtils.isEmpty(message.getMessageBody())) {
            loadWebView();
        }
    }

    @Override
    public RestMethodResult<Message> doInBackground() {
        return getPluginService().fetchMessage(getActivity(), message.getId());
    }

    @Override
    public void onPostExecute(RestMethodResult<Message> result) {
        super.onPostExecute(result);

        // The stored message replaces the one passed in; a message no longer stored keeps it.
        if (result != null && result.getResource() != null) {
            message = result.getResource();
        }

        if (!TextUtils.isEmpty(message.getMessageBody())) {
            loadWebView();
        } else {
            showEmptyText();
        }
    }

    private void loadWebView() {
        showWebView();
        getWebView().loadDataWithBaseURL(null, message.getMessageBody(), "text/html", "UTF-8", null);
    }
}
