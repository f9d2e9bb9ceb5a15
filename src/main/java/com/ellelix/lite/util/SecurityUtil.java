package com.ellelix.lite.util;

import com.google.inject.Inject;
import com.google.inject.Singleton;

/**
 * Basic utility class for performing queries about supported/active snooping
 * methods and the current security stance.
 *
 */
@Singleton
public class SecurityUtil {
	/**
	 * Each query delegates to exactly one injected detector. Root and ADB can be swapped through
	 * the package-private setters.
	 */
	@Inject
	private AccessibilityUtil accessibilityUtil;
	@Inject
	private KeyboardUtil keyboardUtil;
	@Inject
	private Root root;
	@Inject
	private ADB adb;

	/**
	 * Gets whether or not the device has active accessibility services.
	 * @return {@code true} or {@code false} if the device has active accessibility services
	 * not on the whitelist.
	 */
	public boolean isAccessibilityServiceInUse() {
		return this.getAccessibilityUtil().isAccessibilityServiceInUse();
	}

	/**
	 * Gets whether or not the user is using a known alternate keyboard/input method (other than
	 * Android on-screen keyboard or bluetooth keyboard).
	 * @return {@code true} or {@code false} if a known alternate keyboard/input method is in use.
	 */
	public boolean isUsingAlternateKeyboard() {
		// Also true whenever any hardware keyboard is exposed, because KeyboardUtil counts every
		// exposed hardware keyboard and not only bluetooth ones.
		return this.getKeyboardUtil().isUsingAlternateKeyboard();
	}

	/**
	 * Gets whether or not the device is rooted and visible to the application.
	 * @return {@code true} or {@code false} if the device is considered rooted.
	 */
	public boolean isDeviceRooted() {
		return this.getRoot().isDeviceRooted();
	}

	/**
	 * Gets whether or not the device has USB debugging enabled and a USB power connection
	 * is detected.
	 * @return {@code true} or {@code false} if an active ADB/Android Debug Bridge connection
	 * is detected.
	 */
	public boolean isAdbActive() {
		// True only with USB debugging enabled and USB power present, as ADB.isAdbActive defines
		// it.
		return this.getAdb().isAdbActive();
	}

	/**
	 * Gets the Android {@code root} implementation instance.
	 * @return The {@code root} implementation instance.
	 */
	private Root getRoot() {
		return this.root;
	}

	/**
	 * <b>Unit/stub testing only</b>.
	 *
	 * Sets the Android {@code root} implementation instance.
	 * @param root The {@code root} implementation instance
	 */
	void setRoot(Root root) {
		this.root = root;
	}

	/**
	 * Gets the Android {@code ADB} utility instance.
	 * @return The {@code ADB} implementation instance.
	 */
	private ADB getAdb() {
		return this.adb;
	}

	/**
	 * <b>Unit/stub testing only</b>.
	 *
	 * Sets the Android {@code ADB} implementation instance.
	 * @param adb The {@code ADB} implementation instance
	 */
	void setAdb(ADB adb) {
		this.adb = adb;
	}

	/**
	 * Gets the utility instance to use for detecting keyboard/IMEs.
	 * @return The utility instance to use for detecting keyboard/IMEs.
	 */
	private KeyboardUtil getKeyboardUtil() {
		return this.keyboardUtil;
	}

	/**
	 * Gets the utility instance to use for detecting accessibility services.
	 * @return The utility instance to use for detecting accessibility services.
	 */
	private AccessibilityUtil getAccessibilityUtil() {
		return this.accessibilityUtil;
	}
}
