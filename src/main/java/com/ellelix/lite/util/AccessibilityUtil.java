package com.ellelix.lite.util;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.List;
import java.util.Locale;

/**
 * Utility class for detecting accessibility services.
 *
 */
@Singleton
public class AccessibilityUtil {
	/** Whitelisted package names for accessibility services */
	public static final String[] ACCESSIBILITY_PACKAGE_NAME_WHITELIST = {
		"com.example.android.apis", // Android development example code
		"com.google.android"// Official Google services/accessibility
	};

	@Inject
	private Application application;

	/**
	 * Gets whether or not there are accessibility services other than whitelisted ones active
	 * on the current device.
	 * @return {@code true} or {@code false} whether or not accessibility services are active.
	 */
	public boolean isAccessibilityServiceInUse() {
		// Returns true at the first installed service outside the whitelist. An empty result list
		// gives false.
		boolean inUse = false;
		// "official" accessibility
		final Intent intent = new Intent(AccessibilityService.SERVICE_INTERFACE);
		// get list of services implementing it
		final List<ResolveInfo> resolveInfoList = this.getApplication().getPackageManager().queryIntentServices(intent, 0);

		// check for non-offical packages
		for (ResolveInfo info : resolveInfoList) {
			if (!isWhitelistedPackage(info.serviceInfo.packageName)) {
				inUse = true;
				break;
			}
		}

		return inUse;
	}

	/**
	 * Gets whether or not the given package name equals, or lies beneath, a whitelisted package name.
	 * Case-insensitive.
	 * @param packageName The package name to check.
	 * @return {@code true} or {@code false} whether or not the package is whitelisted.
	 */
	private static boolean isWhitelistedPackage(String packageName) {
		// Matches whole segments only: "com.google.android.marvin" passes under
		// "com.google.android", but "com.google.androidx" does not. Locale.US keeps lowercasing
		// stable under locales such as Turkish.
		final String name = packageName.toLowerCase(Locale.US);

		for (String whitelisted : ACCESSIBILITY_PACKAGE_NAME_WHITELIST) {
			final String prefix = whitelisted.toLowerCase(Locale.US);
			if (name.equals(prefix) || name.startsWith(prefix + ".")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Gets the active Android {@code Application} instance.
	 * @return The active Android {@code Application}.
	 */
	private Application getApplication() {
		return this.application;
	}
}
