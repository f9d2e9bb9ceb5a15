/*
 * Sends a password reset request for a username in the background, passing the first string
 * parameter and the task's context to the plugin web service and returning its
 * SecurityRequestResponse result.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.SecurityRequestResponse;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

public class PasswordResetRequestTask extends BasePluginTask<String, Void, SecurityRequestResponse> {

	public static final String TAG = PasswordResetRequestTask.class.getSimpleName();

	public PasswordResetRequestTask(final Context context, final PluginWebService pluginService) {

		super(context, pluginService);
	}

	@Override
	protected RestMethodResult<SecurityRequestResponse> doInBackground(final String... params) {

		// The username is required; a missing or empty parameter array throws
		// IllegalArgumentException.
		if (params == null || params.length < 1) {

			throw new IllegalArgumentException("Must include a username");
		}

		final RestMethodResult<SecurityRequestResponse> result = getPluginService()
				.sendPasswordResetRequest(getContext(), params[0]);

		return result;
	}
}
