/*
 * Routes a Uri either to LandingActivity or to a web view, recording a screen view for analytics
 * first. URIs whose scheme equals the plugin_schema string resource start LandingActivity with
 * extras marking a plugin launch and the back-stack choice; every other URI goes to the caller's
 * LoadWebFragmentCallback.
 */
package com.obtebex.cuae.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.R;
import com.obtebex.cuae.analytics.Analytics;
import com.obtebex.cuae.analytics.ScreenView;
import com.obtebex.cuae.interfaces.LoadWebFragmentCallback;
import com.obtebex.cuae.ui.LandingActivity;

@Singleton
public class PluginUtil {

    public static final String TAG = PluginUtil.class.getSimpleName();

    /**
     * Extra keys that startPlugin puts on the LandingActivity intent.
     */
    public static final String KEY_PLUGIN_INTENT = "plugin_intent";
    public static final String KEY_ADD_TO_BACKSTACK = "add_to_backstack";

    public static final String SOURCE_DEFAULT = "default";
    public static final String SOURCE_TOOLBAR = "toolbar";

    @Inject
    private Analytics analytics;

    /**
     * Defaults addToBackStack to true.
     */
    public void startPlugin(Context context, Uri uri, String source, LoadWebFragmentCallback loadWebFragmentCallback) {
        startPlugin(context, uri, source, loadWebFragmentCallback, true);
    }

    public void startPlugin(Context context, Uri uri, String source, LoadWebFragmentCallback loadWebFragmentCallback, boolean addToBackStack) {
        ScreenView view = new ScreenView();
        view.setSource(source);
        view.setUri(uri.toString());
        // Recorded before routing, so every call is logged whichever branch follows.
        getAnalytics().addScreenViewToCurrentSession(view);

        // A null scheme, as in a relative URI, falls through to the web view branch.
        if (uri.getScheme() != null && uri.getScheme().equals(context.getString(R.string.plugin_schema))) {
            Intent intent = new Intent(context, LandingActivity.class);
            intent.setData(uri);
            // Starting an activity from a Context that is not an Activity requires NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(KEY_PLUGIN_INTENT, true);
            intent.putExtra(KEY_ADD_TO_BACKSTACK, addToBackStack);
            context.startActivity(intent);
        } else {
            loadWebFragmentCallback.loadUrlInWebView(uri.toString(), addToBackStack);
        }
    }

    private Analytics getAnalytics() {
        return analytics;
    }

    /**
     * Package-private, so code in this package can replace the injected Analytics.
     */
    void setAnalytics(Analytics analytics){
        this.analytics = analytics;
    }
}
