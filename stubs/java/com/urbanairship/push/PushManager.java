// Stand-in for Urban Airship (com.urbanairship.push), which no registry serves.
package com.urbanairship.push;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Gives this install's push id (APID), a random UUID made on the first call and kept in the app's
 * SharedPreferences. There is no push service behind it.
 */
public final class PushManager {

	private static final String PREFS_NAME = "com.urbanairship.push";
	private static final String KEY_APID = "apid";

	private static PushManager instance;

	private final Application application;
	private final SharedPreferences prefs;

	private PushManager(Application application) {
		this.application = application;
		prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The instance for the running application, or null while there is none.
	 */
	public static synchronized PushManager shared() {
		Application application = ActivityThread.currentApplication();
		if (application == null) {
			return null;
		}
		if (instance == null || instance.application != application) {
			instance = new PushManager(application);
		}
		return instance;
	}

	public synchronized String getAPID() {
		String apid = prefs.getString(KEY_APID, null);
		if (apid == null) {
			apid = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_APID, apid).commit();
		}
		return apid;
	}
}
