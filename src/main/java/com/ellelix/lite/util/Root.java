package com.ellelix.lite.util;

import android.os.Build;
import android.util.Log;

import com.google.inject.Singleton;

import java.io.File;

/**
 * Utility class for detecting root access on the device.
 *
 */
@Singleton
public class Root {
	private static final String TAG = Root.class.getSimpleName();

	/**
	 * Places where su binaries and superuser managers are installed.
	 */
	private static final String[] ROOT_FILES = {
			"/system/bin/su",
			"/system/xbin/su",
			"/sbin/su",
			"/system/sd/xbin/su",
			"/system/bin/failsafe/su",
			"/data/local/su",
			"/data/local/bin/su",
			"/data/local/xbin/su",
			"/su/bin/su",
			"/system/app/Superuser.apk",
			"/system/app/SuperSU.apk"
	};

	/**
	 * Gets whether or not the device is rooted and visible to the application.
	 *
	 * At present, this is defined as a build signed with test keys <u>OR</u> an su binary or
	 * superuser manager in one of the usual places.
	 *
	 * @return {@code true} or {@code false} if the device is considered rooted.
	 */
	public boolean isDeviceRooted() {
		final boolean rooted = this.isTestKeysBuild() || this.hasRootFiles();

		Log.d(TAG, "Device is " + (rooted ? "" : "not ") + "rooted.");

		return rooted;
	}

	/**
	 * Gets whether or not the system build is signed with test keys (custom ROMs).
	 * @return {@code true} or {@code false} if the build tags name test-keys.
	 */
	private boolean isTestKeysBuild() {
		final String tags = Build.TAGS;

		return tags != null && tags.contains("test-keys");
	}

	/**
	 * Gets whether or not one of the known su binaries or superuser managers exists.
	 * @return {@code true} or {@code false} if a known root file exists.
	 */
	private boolean hasRootFiles() {
		for (final String path : ROOT_FILES) {
			if (new File(path).exists()) {
				return true;
			}
		}

		return false;
	}
}
