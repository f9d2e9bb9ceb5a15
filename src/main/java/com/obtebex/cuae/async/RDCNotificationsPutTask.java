/*
 * Sends RDC notification settings in the background. It passes the token, credentials and apid
 * fixed at construction to the plugin web service and returns its NotificationsSettings result.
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

/**
 * Task that sends the RDC notifications settings for this installation's apid.
 */
public class RDCNotificationsPutTask extends
		BasePluginTask<Void, Void, NotificationsSettings> {

	public static final String TAG = RDCNotificationsPutTask.class.getSimpleName();
	@Inject private SharedPreferencesUtil prefs;
	private NotificationsToken token;
	private UserCredentials userCredentials;
	private String apid;

	public RDCNotificationsPutTask(Context context, PluginWebService pluginService,
			UserCredentials userCredentials, String token, String apid) {
		super(context, pluginService);
		// The raw token string is wrapped in a NotificationsToken once here, and doInBackground
		// sends that same object.
		this.token = new NotificationsToken(token);
		this.userCredentials = userCredentials;
		this.apid = apid;
		// Injection fills only the @Inject preferences field; it runs after the other fields are
		// assigned and leaves them as set.
		RoboGuice.injectMembers(context, this);
	}

	@Override
	protected RestMethodResult<NotificationsSettings> doInBackground(Void... aVoid) {
		
		final RestMethodResult<NotificationsSettings> settingsResult = getPluginService()
				.putRDCNotificationsSettings(getContext(), token, userCredentials, apid);

		return settingsResult;
	}

	public SharedPreferencesUtil getPrefs() {

		return prefs;
	}

	public void setPrefs(SharedPreferencesUtil prefs) {

		this.prefs = prefs;
	}
}
