/*
 * Loads the app settings and, from them, the toolbar image and title. doInBackground requests the
 * mobile app settings, keeps a non-blank title in a field, and downloads the icon at the app icon
 * URL with Picasso. It returns the bitmap, or null when the settings request fails, has no
 * resource, has a blank icon URL, or the download throws. getTitle is meaningful only after the
 * background step has run.
 */
package com.obtebex.cuae.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.obtebex.android.util.text.Strings;
import com.obtebex.android.util.thread.ThreadPoolWorker;
import com.obtebex.cuae.model.MobileAppSettings;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;
import com.squareup.picasso.Picasso;

public class ToolbarImageTask extends ThreadPoolWorker<Void, Void, Bitmap> {

    private final static String TAG = ToolbarImageTask.class.getSimpleName();
    private PluginWebService pluginWebService;
    private Context context;
    /**
     * Set only during doInBackground and only when the settings carry a non-blank title; otherwise
     * it stays null or keeps a value from an earlier run.
     */
    private String title;

    public ToolbarImageTask(Context context, PluginWebService pluginService) {
        this.context = context;
        pluginWebService = pluginService;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {

        Bitmap result = null;
        RestMethodResult<MobileAppSettings> settings = getPluginWebService().fetchMobileAppSettings();
        // Both conditions are needed: a successful result may still carry no resource, and either
        // case leaves the title unchanged and returns null.
        if (settings.success() && settings.getResource() != null) {
            if (!Strings.isNullOrWhiteSpace(settings.getResource().getTitle())) {
                title = settings.getResource().getTitle();
            }
            if (!Strings.isNullOrWhiteSpace(settings.getResource().getAppIcon())) {
                try {
                    // Picasso's get() loads the image synchronously on the current thread; any
                    // exception it throws is logged with its stack trace and the method returns
                    // null instead of failing.
                    result = Picasso.with(getContext()).load(settings.getResource().getAppIcon()).get();
                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        }

        return result;
    }

    public String getTitle() {
        return title;
    }

    public Context getContext() {
        return context;
    }

    public PluginWebService getPluginWebService() {
        return pluginWebService;
    }
}
