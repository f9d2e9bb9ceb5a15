/*
 * Fetches the theme through the plugin service with the base task's context and returns the
 * service's result as is, success or failure.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

public class ThemeTask extends BasePluginTask<Void, Void, Theme> {

    public ThemeTask(Context context, PluginWebService pluginService) {
        super(context, pluginService);
    }

    @Override
    protected RestMethodResult<Theme> doInBackground(Void... params) {
        return getPluginService().fetchTheme(getContext());
    }

}
