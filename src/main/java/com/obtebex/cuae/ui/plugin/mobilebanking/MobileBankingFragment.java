package com.obtebex.cuae.ui.plugin.mobilebanking;

import android.os.Bundle;
import android.util.Log;

import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.model.MobileBanking;
import com.obtebex.cuae.ui.base.webview.WebViewFragment;
import com.obtebex.cuae.util.DeviceUtil;
import com.obtebex.cuae.webservice.PluginWebService;

import roboguice.RoboGuice;

/**
 * Mobile banking in the web view: loads the stored mobile banking URL, the tablet one on a
 * tablet. The web view loads the "received_uri" argument, so that argument is set to the URL.
 */
public class MobileBankingFragment extends WebViewFragment {

    public static final String TAG = MobileBankingFragment.class.getSimpleName();

    private static final String KEY_RECEIVED_URI = "received_uri";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection happens in super.onCreate, which already reads the URL, so the service is
        // taken from the injector here.
        PluginWebService pluginService = RoboGuice.getInjector(getActivity()).getInstance(PluginWebService.class);
        MobileBanking mobileBanking = pluginService.fetchMobileBanking(getActivity()).getResource();

        String url = null;
        if (mobileBanking != null) {
            url = DeviceUtil.isTablet(getResources()) ? mobileBanking.getTabletUrl() : mobileBanking.getMobileUrl();
        }

        // The arguments always hold the received URI when the screen is opened as a plugin.
        if (!Strings.isNullOrWhiteSpace(url) && getArguments() != null) {
            getArguments().putString(KEY_RECEIVED_URI, url);
        } else {
            Log.w(TAG, "No mobile banking URL stored.");
        }

        super.onCreate(savedInstanceState);
    }
}
