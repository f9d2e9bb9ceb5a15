/*
 * Shows a server-defined HTML screen in a WebView. onCreate reads the required screen id,
 * onCreateLayout inflates the web view and progress bar, and onViewCreated gives the web view a
 * client that receives that progress bar. doInBackground fetches the screen by id from the plugin
 * service. onPostExecute does not use the returned resource: it reads the screen by the same id
 * through the injected processor and loads its content as HTML when one is found.
 */
package com.obtebex.cuae.ui.plugin.customscreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.google.inject.Inject;
import com.obtebex.android.util.BundleChecker;
import com.obtebex.cuae.R;
import com.obtebex.cuae.model.CustomScreen;
import com.obtebex.cuae.processor.CustomScreenProcessor;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.base.PluginFragment;
import com.obtebex.cuae.util.ProgressWebViewClient;

public class CustomScreenFragment extends PluginFragment<CustomScreen> {
    public static final String TAG = CustomScreenFragment.class.getSimpleName();
    public static final String TITLE = "Custom Screen";
    public static final String ARG_ID = "id";

    /**
     * Parsed once in onCreate and used both for the fetch and for the processor lookup, so both
     * always refer to the same screen.
     */
    private int customScreenId;
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Field-injected; setCustomScreenProcessor lets same-package code replace it.
     */
    @Inject
    private CustomScreenProcessor customScreenProcessor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra must be stored as a String; a value that is not numeric makes Integer.parseInt
        // throw NumberFormatException, so the fragment cannot be created without a numeric id.
        String id = (String) BundleChecker.getExtraOrThrow(ARG_ID, savedInstanceState, getArguments());
        setCustomScreenId(Integer.parseInt(id));
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        setWebView((WebView) view.findViewById(R.id.webview));
        setProgressBar((ProgressBar) view.findViewById(R.id.progress));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The client gets the progress bar found in onCreateLayout, so both views must already
        // have been looked up when this runs.
        getWebView().setWebViewClient(new ProgressWebViewClient(getProgressBar()));
    }

    @Override
    public RestMethodResult<CustomScreen> doInBackground() {
        return getPluginService().fetchCustomScreen(getActivity(), getCustomScreenId());
    }

    @Override
    public void onPostExecute(RestMethodResult<CustomScreen> result) {
        // The base class runs first, and then the screen is read back by id. If no screen is
        // found, the web view is left unchanged.
        super.onPostExecute(result);

        // Read the screen back through the processor
        CustomScreen customScreen = getCustomScreenProcessor().fetchCustomScreen(getCustomScreenId());

        if(customScreen != null) {
            // A null base URL and a null history URL are passed, and the content is loaded as
            // text/html with utf-8 encoding.
            getWebView().loadDataWithBaseURL(null, customScreen.getContent(), "text/html", "utf-8", null);
        }
    }

    @Override
    public String getFragmentTitle() {
        return TITLE;
    }

    private int getCustomScreenId() {
        return customScreenId;
    }

    private void setCustomScreenId(int customScreenId) {
        this.customScreenId = customScreenId;
    }

    private WebView getWebView() {
        return webView;
    }

    private void setWebView(WebView webView) {
        this.webView = webView;
    }

    private ProgressBar getProgressBar() {
        return progressBar;
    }

    private void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    private CustomScreenProcessor getCustomScreenProcessor() {
        return customScreenProcessor;
    }

    void setCustomScreenProcessor(CustomScreenProcessor customScreenProcessor) {
        this.customScreenProcessor = customScreenProcessor;
    }
}
