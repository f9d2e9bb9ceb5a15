/*
 * Adds an account for a user in the background. The first Account parameter and the username from
 * the credentials given at construction go to the plugin web service, and its User result is
 * returned.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.cachet.Account;
import com.obtebex.cuae.model.cachet.User;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

public class RDCAddAccountTask extends BasePluginTask<Account, Void, User> {

	public static final String TAG = RDCAddAccountTask.class.getSimpleName();

	private UserCredentials userCredentials;

	public RDCAddAccountTask(final Context context, final PluginWebService pluginService, 
			final UserCredentials userCredentials) {

		super(context, pluginService);

		setUserCredentials(userCredentials);
	}

	@Override
	protected RestMethodResult<User> doInBackground(final Account... params) {
		
		// Only the first Account is sent; passing none throws IllegalArgumentException.
		if (params == null || params.length < 1) {

			throw new IllegalArgumentException("Params must contain an Account");
		}
		
		// Only the username is taken from the stored credentials, so they must be non-null by the
		// time the task runs.
		final RestMethodResult<User> result = getPluginService().addAccount(getContext(), params[0], 
				getUserCredentials().getUsername());
		
		return result;
	}

	private UserCredentials getUserCredentials() {

		return userCredentials;
	}

	private void setUserCredentials(final UserCredentials userCredentials) {

		this.userCredentials = userCredentials;
	}
}
