/*
 * Base for plugin tasks that holds the context and PluginWebService given at construction.
 * Subclasses read both in doInBackground to make one service call, and that call's
 * RestMethodResult becomes the task's result. Result is bounded to Resource, so each task yields a
 * RestMethodResult of some Resource type.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.Resource;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.AsyncTask;
import com.obtebex.cuae.webservice.PluginWebService;

public abstract class BasePluginTask<Params, Progress, Result extends Resource> 
		extends AsyncTask<Params, Progress, RestMethodResult<Result>> {

	private Context context;
	
	private PluginWebService pluginService;
	
	public BasePluginTask(final Context context, final PluginWebService pluginService) {
		
		setContext(context);
		setPluginService(pluginService);
	}

	public Context getContext() {
		
		return context;
	}

	private void setContext(final Context context) {
		
		this.context = context;
	}
	
	public PluginWebService getPluginService() {
		
		return pluginService;
	}

	private void setPluginService(final PluginWebService pluginService) {
		
		this.pluginService = pluginService;
	}
}
