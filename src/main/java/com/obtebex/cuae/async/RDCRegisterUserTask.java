/*
 * Registers a user in the background by passing the first User parameter and the context to the
 * plugin web service, returning the registered User result.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.cachet.User;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

public class RDCRegisterUserTask extends BasePluginTask<User, Void, User> {

	public static final String TAG = RDCRegisterUserTask.class.getSimpleName();

	public RDCRegisterUserTask(final Context context, final PluginWebService pluginService) {

		super(context, pluginService);
	}

	@Override
	protected RestMethodResult<User> doInBackground(final User... params) {

		// A missing or empty parameter array throws IllegalArgumentException before any request is
		// made.
		if (params == null || params.length < 1) {

			throw new IllegalArgumentException("A User must be supplied");
		}

		final RestMethodResult<User> result = getPluginService().registerUser(getContext(), 
				params[0]);

		return result;
	}
}
