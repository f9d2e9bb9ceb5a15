/*
 * Fetches the rates group list by delegating to the plugin service with the base task's context,
 * and returns the service's result unchanged, including any failure status.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.list.RatesGroupList;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

public class RatesGroupListTask extends BasePluginTask<Void, Void, RatesGroupList> {

    public RatesGroupListTask(Context context, PluginWebService pluginService) {
        super(context, pluginService);
    }

    @Override
    protected RestMethodResult<RatesGroupList> doInBackground(Void... params) {
        return getPluginService().fetchRatesGroupList(getContext());
    }

}
