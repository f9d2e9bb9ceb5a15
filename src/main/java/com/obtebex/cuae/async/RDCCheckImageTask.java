/*
 * Fetches a check image in the background. It gives the plugin web service the first
 * CheckImageParams together with the full UserCredentials held since construction, and returns the
 * service's CheckImage result.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.cachet.CheckImage;
import com.obtebex.cuae.model.cachet.CheckImageParams;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

public class RDCCheckImageTask extends BasePluginTask<CheckImageParams, Void, CheckImage> {

	public static final String TAG = RDCCheckImageTask.class.getSimpleName();

	private UserCredentials userCredentials;

	/**
	 * The credentials are fixed for each task instance, so another user needs a new task.
	 */
	public RDCCheckImageTask(Context context, PluginWebService pluginService, 
			UserCredentials userCredentials) {

		super(context, pluginService);

		setUserCredentials(userCredentials);
	}

	@Override
	protected RestMethodResult<CheckImage> doInBackground(CheckImageParams... params) {

		// Rejects a missing or empty parameter array with IllegalArgumentException; only params[0]
		// is used.
		if (params == null || params.length < 1) {

			throw new IllegalArgumentException("Must provide a CheckImageParams");
		}

		return getPluginService().fetchCheckImage(getContext(), params[0], getUserCredentials());
	}

	private UserCredentials getUserCredentials() {

		return userCredentials;
	}

	private void setUserCredentials(UserCredentials userCredentials) {

		this.userCredentials = userCredentials;
	}

}
