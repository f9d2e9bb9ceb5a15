/*
 * Fetches remote-deposit device settings in the background. It takes no parameters and passes only
 * the context and the task's stored credentials to the plugin web service.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.cachet.DeviceSettings;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

public class RDCDeviceSettingsTask extends BasePluginTask<Void, Void, DeviceSettings> {
	
	public static final String TAG = RDCDeviceSettingsTask.class.getSimpleName();

	private UserCredentials userCredentials;

	public RDCDeviceSettingsTask(Context context, PluginWebService pluginService, 
			UserCredentials userCredentials) {

		super(context, pluginService);
		
		setUserCredentials(userCredentials);
	}

	@Override
	protected RestMethodResult<DeviceSettings> doInBackground(Void... params) {

		// Any parameters passed to execute are ignored; the request depends only on the stored
		// credentials.
		return getPluginService().fetchDeviceSettings(getContext(), getUserCredentials());
	}

	protected UserCredentials getUserCredentials() {

		return userCredentials;
	}

	protected void setUserCredentials(UserCredentials userCredentials) {

		this.userCredentials = userCredentials;
	}

}
