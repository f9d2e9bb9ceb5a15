/*
 * Runs a location search in the background, handing the first LocationSearchCriteria to the plugin
 * web service and returning the resulting LocationList result.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.LocationSearchCriteria;
import com.obtebex.cuae.model.list.LocationList;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

public class LocationSearchTask extends BasePluginTask<LocationSearchCriteria, Void, 
		LocationList> {
	
	@SuppressWarnings("unused")
	public static final String TAG = LocationSearchTask.class.getSimpleName();

	public LocationSearchTask(Context context, PluginWebService pluginService) {

		super(context, pluginService);
	}

	@Override
	protected RestMethodResult<LocationList> doInBackground(LocationSearchCriteria... params) {
		
		// A missing or empty parameter array is rejected with IllegalArgumentException; any
		// criteria after the first are ignored.
		if (params == null || params.length < 1) {
			
			throw new IllegalArgumentException("Must supply a LocationSearchCriteria");
		}
		
		return getPluginService().fetchLocationSearchList(getContext(), params[0]);
	}
}
