/*
 * Sets up RDC notifications in two steps. It asks the plugin web service to generate a token for
 * the given credentials, saves that token in preferences, then fetches the notification settings
 * with the token and the same credentials. If the token request fails, the task ends without
 * calling the settings endpoint.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.google.inject.Inject;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.remotedeposit.NotificationsSettings;
import com.obtebex.cuae.model.remotedeposit.NotificationsToken;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.webservice.PluginWebService;

import roboguice.RoboGuice;

public class RDCNotificationsInitTask extends
		BasePluginTask<UserCredentials, Void, NotificationsSettings> {

	public static final String TAG = RDCNotificationsInitTask.class.getSimpleName();
	@Inject private SharedPreferencesUtil prefs;

	public RDCNotificationsInitTask(Context context, PluginWebService pluginService) {

		super(context, pluginService);

		RoboGuice.injectMembers(context, this);
	}

	@Override
	protected RestMethodResult<NotificationsSettings> doInBackground(
			UserCredentials... params) {

		// Credentials are required; only the first is used.
		if (params == null || params.length < 1) {

			throw new IllegalArgumentException("Must supply user information");
		}

		RestMethodResult<NotificationsSettings> settingsResult;
		RestMethodResult<NotificationsToken> tokenResult = getPluginService()
				.generateRDCToken(getContext(), params[0]);

		if (tokenResult.success()) {

			// The token is stored before the settings call, so it is kept even if fetching the
			// settings then fails.
			getPrefs().storeNotificationsToken(tokenResult.getResource().getToken());

			settingsResult = getPluginService().getRDCNotificationsSettings(getContext(),
					tokenResult.getResource(), params[0]);
		} else {

			// The settings result copies the token call's status code and message and carries a
			// null resource; no token is stored.
			settingsResult = new RestMethodResult<NotificationsSettings>(tokenResult
					.getStatusCode(), tokenResult.getStatusMsg(), null);
		}

		return settingsResult;
	}

	public SharedPreferencesUtil getPrefs() {

		return prefs;
	}

	public void setPrefs(SharedPreferencesUtil prefs) {

		this.prefs = prefs;
	}
}
