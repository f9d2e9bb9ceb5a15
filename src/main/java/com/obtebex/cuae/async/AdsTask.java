/*
 * Fetches the advertisement group in the background by passing the task's context to the plugin
 * web service and returning its RestMethodResult unchanged.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.AdvertisementGroup;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

public class AdsTask extends BasePluginTask<Void,Void, AdvertisementGroup> {

	public AdsTask(Context context, PluginWebService pluginService) {
    	
		super(context, pluginService);
    }

	@Override
	protected RestMethodResult<AdvertisementGroup> doInBackground(Void... params) {
		
		return getPluginService().fetchAdvertisementGroup(getContext());
	}
}
