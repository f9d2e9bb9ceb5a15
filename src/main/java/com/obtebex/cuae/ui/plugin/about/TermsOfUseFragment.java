/*
 * Shows the terms of use in a titled web view and adds the installed app's version name beneath
 * it. onCreateLayout lets the parent inflate the layout and then fills the version label.
 * fetchHtml runs a TermsTask on a thread pool; when the result arrives, it either hands the body
 * to the web view or shows the empty text.
 */
package com.obtebex.cuae.ui.plugin.about;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.async.TermsTask;
import com.obtebex.cuae.model.TermsOfUse;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.base.webview.TitledWebViewFragment;
import com.obtebex.cuae.util.AsyncTask;

public class TermsOfUseFragment extends TitledWebViewFragment {

    public static final String TAG = TermsOfUseFragment.class.getSimpleName();
    private static final String FRAGMENT_TITLE = "Terms Screen";

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the layout, so it must contain the about_version view. The label is
        // made visible whether or not the version lookup below succeeds.
        View view = super.onCreateLayout(inflater, container, savedInstanceState);
        TextView versionNumberTextView = (TextView) view.findViewById(R.id.about_version);
        versionNumberTextView.setVisibility(View.VISIBLE);

        try {
            String packageName = container.getContext().getPackageName();
            PackageInfo packageInfo = container.getContext().getPackageManager().getPackageInfo(packageName, 0);
            // The localized version prefix is joined directly to versionName, with no separator
            // added here.
            versionNumberTextView.setText(getString(R.string.version) + packageInfo.versionName);

        } catch (PackageManager.NameNotFoundException nnfe) {
            // If the lookup fails, the stack trace is printed and the label keeps whatever text
            // the layout gave it.
            nnfe.printStackTrace();
        }

        return view;
    }

    @Override
    public String getFragmentTitle() {
        // A fixed, untranslated name, unlike getTitleText, which reads a localized string
        // resource.
        return FRAGMENT_TITLE;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.terms);
    }

    @Override
    protected void fetchHtml() {
        TermsTask termsTask = new TermsTask(getActivity(), getPluginService()) {
            @Override
            protected void onPostExecute(RestMethodResult<TermsOfUse> result) {
                // A null result is handled the same way as an unsuccessful one. setHtml stores the
                // body before loadWebView is called.
                if (result != null && result.success()) {
                    TermsOfUse termsOfUse = result.getResource();
                    setHtml(termsOfUse.getBody());
                    loadWebView();
                } else {
                    showEmptyText();
                }
            }
        };

        // Hands the task to the thread-pool executor exposed by this AsyncTask class instead of
        // calling execute().
        termsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
