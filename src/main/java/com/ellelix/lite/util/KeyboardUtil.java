package com.ellelix.lite.util;

import android.app.Application;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Locale;

/**
 * Utility class for detecting information about the Android keyboard currently in use.
 *
 */
@Singleton
public class KeyboardUtil {
	/** Whitelisted package names for keyboards */
	public static final String[] KEYBOARD_PACKAGE_NAME_WHITELIST = {
		"com.android.inputmethod", // AOSP keyboard
		"com.google.android", // Official Google services/accessibility
		"com.sec.android.inputmethod", // Samsung AOSP keyboard
		"com.htc.android.htcime", // HTC AOSP keyboard
		"com.nuance.swype.input" // Swype
	};
	@Inject
	private Application application;

	/**
	 * Gets whether or not an alternate keyboard/input method is in use (other than the default
	 * on-screen keyboard or a bluetooth keyboard).
	 * @return {@code true} or {@code false} whether or not the user is using an alternate
	 * keyboard/input method.
	 */
	public boolean isUsingAlternateKeyboard() {
		// check for bluetooth keyboard OR custom IME
		return this.isBluetoothKeyboardDetected() || this.isThirdPartyKeyboardDetected();
	}

	/**
	 * Gets whether or not a third-party keyboard/IME is in use (other than the default
	 * on-screen keyboard).
	 * @return {@code true} or {@code false} whether or not the user is using a third-party
	 * keyboard/IME.
	 */
	private boolean isThirdPartyKeyboardDetected() {
		// get name of current IME
		final String currentKeyboard = Settings.Secure.getString(this.getApplication().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

		Log.d("KeyboardUtil", "current keyboard: " + currentKeyboard);

		// the setting holds a flattened component name, "package/class"; only the package counts
		final int separator = currentKeyboard.indexOf('/');
		// For example, "com.android.inputmethod.latin/.LatinIME" yields
		// "com.android.inputmethod.latin", which is whitelisted under "com.android.inputmethod". A
		// value without '/' is used whole.
		final String packageName = separator >= 0 ? currentKeyboard.substring(0, separator) : currentKeyboard;

		// check if it's not on the whitelist
		return !isWhitelistedPackage(packageName);
	}

	/**
	 * Gets whether or not the given package name equals, or lies beneath, a whitelisted package name.
	 * Case-insensitive.
	 * @param packageName The package name to check.
	 * @return {@code true} or {@code false} whether or not the package is whitelisted.
	 */
	private static boolean isWhitelistedPackage(String packageName) {
		// Same whole-segment, case-insensitive rule as AccessibilityUtil, so each entry also
		// covers its subpackages.
		final String name = packageName.toLowerCase(Locale.US);

		for (String whitelisted : KEYBOARD_PACKAGE_NAME_WHITELIST) {
			final String prefix = whitelisted.toLowerCase(Locale.US);
			if (name.equals(prefix) || name.startsWith(prefix + ".")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Gets whether or not a bluetooth keyboard is paired or in use.
	 * @return {@code true} or {@code false} whether or not the user is using a bluetooth keyboard.
	 */
	private boolean isBluetoothKeyboardDetected() {
		// HARDKEYBOARDHIDDEN_NO means any hardware keyboard is exposed. This includes a built-in
		// one that is open as well as a bluetooth one.
		Configuration configuration = this.getApplication().getResources().getConfiguration();
		// a hardware keyboard is available/exposed
		return configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
	}

	/**
	 * Gets the active Android {@code Application} instance.
	 * @return The active Android {@code Application}.
	 */
	private Application getApplication() {
		return this.application;
	}
}
