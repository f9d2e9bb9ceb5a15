/*
 * Loads the list of location options in the background through the plugin web service, passing the
 * task's context and returning the service's RestMethodResult as the task result.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.list.LocationOptionsList;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

public class LocationOptionsTask extends BasePluginTask<Void,Void, LocationOptionsList> {

	public LocationOptionsTask(Context context, PluginWebService pluginService) {
    	
		super(context, pluginService);
    }

	@Override
	protected RestMethodResult<LocationOptionsList> doInBackground(Void... params) {
		
		return getPluginService().fetchLocationOptions(getContext());
	}
	
}
