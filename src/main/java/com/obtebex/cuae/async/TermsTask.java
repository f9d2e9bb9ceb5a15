/*
 * Fetches the terms of use through the plugin service using the base task's context, and returns
 * the service's result unchanged, including any failure status.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.TermsOfUse;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

public class TermsTask extends BasePluginTask<Void, Void, TermsOfUse> {

    public TermsTask(Context context, PluginWebService pluginService) {
        super(context, pluginService);
    }

    @Override
    protected RestMethodResult<TermsOfUse> doInBackground(Void... params) {
        return getPluginService().fetchTermsOfUse(getContext());
    }

}
