/*
 * Shows help text from the processor's help vocabulary as HTML in a web view. When that text
 * cannot be read or is blank, it falls back to a bundled error string. The web view is found when
 * the layout is created and loaded in onActivityCreated, so it must be set before that step runs.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.inject.Inject;
import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.processor.RDCProcessor;

import java.io.IOException;

public class RDCHelpFragment extends BaseRDCFragment {

    public static final String TAG = RDCHelpFragment.class.getSimpleName();

    private static final String FRAGMENT_TITLE = "RDC Help Screen";

    /**
     * @return the RDCHelpFragment
     */
    public static RDCHelpFragment newInstance() {
        RDCHelpFragment frag = new RDCHelpFragment();
        return frag;
    }

    @Inject
    private RDCProcessor rdcProcessor;

    private WebView webView;

    @Override
    public String getFragmentTitle() {
        return FRAGMENT_TITLE;
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateLayout(inflater, container, savedInstanceState);
        setWebView((WebView) view.findViewById(R.id.rdc_help_webView));
        return view;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_rdc_help;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A read failure and a null anywhere in the processor-to-vocab chain are both logged and
        // leave text null, which the blank check below replaces.
        String text = null;

        try {
            text = getRdcProcessor().getHelpVocab().getHTMLText();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        } catch (NullPointerException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        if (Strings.isNullOrWhiteSpace(text)) {
            text = getString(R.string.rdc_help_error_text);
        }

        Log.d(TAG, text);
        // With a null base URL, the HTML string itself is loaded as text/html content.
        getWebView().loadDataWithBaseURL(null, text, "text/html", null, null);
    }

    private WebView getWebView() {
        return webView;
    }

    void setWebView(WebView webView) {
        this.webView = webView;
    }

    private RDCProcessor getRdcProcessor() {
        return rdcProcessor;
    }

    /**
     * The package-private setters let the processor and web view be replaced from elsewhere in
     * this package.
     */
    void setRdcProcessor(RDCProcessor rdcProcessor) {
        this.rdcProcessor = rdcProcessor;
    }
}
