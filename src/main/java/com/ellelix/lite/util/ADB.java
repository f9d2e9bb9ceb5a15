package com.ellelix.lite.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.provider.Settings;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Singleton;

/**
 * Utility class for detecting ADB/Android Debug Bridge status.
 *
 */
@Singleton
public class ADB {
	@Inject
	private PowerUtil powerUtil;
	@Inject
	private Application application;

	/**
	 * Gets whether or not ADB/Android Debug Bridge is active.
	 *
	 * At present, this is defined as USB debugging option enabled <u>AND</u>
	 * device is connected to a computer via USB.
	 *
	 * @return {@code true} or {@code false} if ADB/Android Debug Bridge is active.
	 */
	public boolean isAdbActive() {
		// Both conditions must hold, so debugging enabled while unplugged or on an AC charger
		// counts as inactive. Short-circuiting skips the battery query when debugging is off.
		return this.isUsbDebuggingEnabled() && this.getPowerUtil().isConnectedUSB();
	}

	/**
	 * Gets whether or not USB debugging is enabled.
	 * @return {@code true} or {@code false} if USB debugging is enabled.
	 */
	@SuppressLint("InlinedApi")
	private boolean isUsbDebuggingEnabled() {
		final int adb;

		if (DeviceUtil.hasJellyBeanMR1()) {
			// A missing setting defaults to 0. Only the value 1 counts as enabled.
			adb = Settings.Global.getInt(this.getApplication().getContentResolver(), Settings.Global.ADB_ENABLED, 0);
		} else {
			adb = Settings.Secure.getInt(this.getApplication().getContentResolver(), Settings.Secure.ADB_ENABLED, 0);
		}

		Log.d("ADB", "USB debugging is " + (adb == 1 ? "" : "not ") + "enabled.");

		return adb == 1;
	}

	/**
	 * Gets the active Android {@code Application} instance.
	 * @return The active Android {@code Application}.
	 */
	private Application getApplication() {
		return this.application;
	}

	/**
	 * Sets the active Android {@code Application} instance.
	 * @param application The active Android {@code Application}.
	 */
	void setApplication(Application application) {
		// Package-private, so code in this package can replace the injected instance.
		this.application = application;
	}

	/**
	 * Gets the utility class to use for retrieving power/battery-related information.
	 * @return The utility class to use.
	 */
	private PowerUtil getPowerUtil() {
		return this.powerUtil;
	}

	/**
	 * Sets the utility class to use for retrieving power/battery-related information.
	 * @param powerUtil The utility class to use.
	 */
	void setPowerUtil(PowerUtil powerUtil) {
		this.powerUtil = powerUtil;
	}
}
