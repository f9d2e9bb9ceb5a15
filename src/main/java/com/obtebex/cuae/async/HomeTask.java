/*
 * Fetches the Home resource in the background by passing the task's context to the plugin web
 * service and returning its RestMethodResult unchanged.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.Home;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

public class HomeTask extends BasePluginTask<Void,Void, Home> {

	public HomeTask(Context context, PluginWebService pluginService) {
    	
		super(context, pluginService);
    }

	@Override
	protected RestMethodResult<Home> doInBackground(Void... params) {
		
		return getPluginService().fetchHome(getContext());
	}
}
