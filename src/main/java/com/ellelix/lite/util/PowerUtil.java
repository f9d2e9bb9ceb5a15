package com.ellelix.lite.util;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Singleton;

/**
 * Utility class for detecting information about the Android power/battery source.
 *
 */
@Singleton
public class PowerUtil {
	@Inject
	private Application application;

	/**
	 * Gets whether or not the device is powered via USB connection, e.g. to a computer/laptop.
	 * @return Whether or not the device is charging via a USB connection.
	 */
	public boolean isConnectedUSB() {
		// Registering a null receiver for the sticky battery broadcast returns its last intent
		// without subscribing, so nothing needs unregistering.
		Intent intent = this.application.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// -1 when the extra is absent. Only USB counts, so AC or wireless charging gives false.
		final int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

		Log.d("PowerUtil", "USB is " + (plugged == BatteryManager.BATTERY_PLUGGED_USB ? "" : "not ") + "plugged in.");

		return plugged == BatteryManager.BATTERY_PLUGGED_USB;
	}
}
