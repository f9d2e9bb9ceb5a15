/*
 * Deletes the RDC notification settings tied to a token. The token string given at construction is
 * wrapped in a NotificationsToken and sent with the stored credentials to the plugin web service
 * in the background.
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

public class RDCNotificationsDeleteTask extends
		BasePluginTask<Void, Void, NotificationsSettings> {

	public static final String TAG = RDCNotificationsInitTask.class.getSimpleName();
	@Inject private SharedPreferencesUtil prefs;
	private NotificationsToken token;
	private UserCredentials userCredentials;

	public RDCNotificationsDeleteTask(Context context, PluginWebService pluginService,
			UserCredentials userCredentials, String token) {
		super(context, pluginService);
		// The string is wrapped at construction, so the token is fixed for this task.
		this.token = new NotificationsToken(token);
		this.userCredentials = userCredentials;
		// Injection runs after the fields are set and only fills the @Inject preferences field,
		// which doInBackground does not read.
		RoboGuice.injectMembers(context, this);
	}

	@Override
	protected RestMethodResult<NotificationsSettings> doInBackground(Void... aVoid) {

		final RestMethodResult<NotificationsSettings> result = getPluginService()
				.deleteRDCNotificationsSettings(getContext(), token, userCredentials);

		return result;
	}

	public SharedPreferencesUtil getPrefs() {

		return prefs;
	}

	public void setPrefs(SharedPreferencesUtil prefs) {

		this.prefs = prefs;
	}
}
