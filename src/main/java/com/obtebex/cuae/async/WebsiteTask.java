/*
 * Fetches a Website from the plugin service for the string passed as the first task parameter.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.Website;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

public class WebsiteTask extends BasePluginTask<String, Void, Website> {

    public WebsiteTask(Context context, PluginWebService pluginService) {
        super(context, pluginService);
    }

    @Override
    protected RestMethodResult<Website> doInBackground(String... params) {
        // params[0] is read directly, so callers must pass at least one string to execute.
        return getPluginService().fetchWebsite(getContext(), params[0]);
    }
}
