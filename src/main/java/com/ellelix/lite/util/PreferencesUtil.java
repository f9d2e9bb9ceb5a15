package com.ellelix.lite.util;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.inject.Inject;
import com.ellelix.lite.settings.SecurityLevel;
import com.ellelix.lite.settings.SettingsEnum;

/**
 * Utility class for retrieving user preferences/settings.
 *
 */
public class PreferencesUtil {
	private static final String TAG = PreferencesUtil.class.getSimpleName();

	/**
	 * {@link SharedPreferences} key prefix, e.g.
	 * "com.ellelix.lite.settings."
	 */
	private static final String SCOPE = "com.ellelix.lite.settings.";
	/**
	 * {@link SharedPreferences} key representing enabled setting, e.g.
	 * "com.ellelix.lite.settings.setting."
	 */
	private static final String SETTING_ENABLED = SCOPE + "setting.";
	/**
	 * {@link SharedPreferences} key representing whether or not background/
	 * UI polling is enabled, e.g.
	 * "com.ellelix.lite.settings.PollingEnabled"
	 */
	private static final String POLLING_ENABLED = SCOPE + "PollingEnabled";
	/**
	 * {@link SharedPreferences} key representing what security level to use, e.g.
	 * "com.ellelix.lite.settings.SecurityLevel"
	 */
	public static final String SECURITY_LEVEL = SCOPE + "SecurityLevel";
	/**
	 * {@link SharedPreferences} key representing the package name of the active
	 * application to be compared against the targeted application list, e.g.
	 * "com.ellelix.lite.settings.HostPackageName"
	 */
	private static final String HOST_PACKAGE_NAME = SCOPE + "HostPackageName";

	/** The {@code SharedPreferences} instance to use */
	@Inject
	private SharedPreferences sharedPreferences;

	/**
	 * Adds a listener to detect changes to user preferences.
	 * @param listener The listener to add.
	 */
	public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		// SharedPreferences keeps listeners only weakly. Callers must hold their own reference or
		// the listener may stop firing.
		this.getSharedPreferences().registerOnSharedPreferenceChangeListener(listener);
	}

	/**
	 * Removes a listener to detect changes to user preferences.
	 * @param listener The listener to unregister.
	 */
	public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		this.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(listener);
	}

	/**
	 * Gets the security level the user has configured on the main screen.
	 * @return The user-configured {@link SecurityLevel}.
	 */
	public SecurityLevel getSecurityLevel() {
		// The stored int indexes SecurityLevel.values(), so reordering or removing constants
		// changes the meaning of saved levels. With nothing stored, the default is BLOCK, ordinal
		// 2.
		return SecurityLevel.values()[this.getSharedPreferences().getInt(SECURITY_LEVEL,
				SecurityLevel.BLOCK.ordinal())];
	}

	/**
	 * Sets the security level the user has configured on the main screen.
	 * @param level The user-configured {@link SecurityLevel} to set.
	 */
	public void setSecurityLevel(SecurityLevel level) {
		Log.d(TAG, "Setting security level to '" + level + "'");

		final SharedPreferences.Editor prefEditor = this.getSharedPreferences().edit();
		prefEditor.putInt(SECURITY_LEVEL, level.ordinal());
		// commit() writes synchronously on the calling thread, so the value is persisted before
		// this method returns.
		prefEditor.commit();
	}

	/**
	 * Gets whether or not background and/or UI polling has been enabled.
	 * @return Whether or not background and/or UI polling has been enabled.
	 */
	public boolean isPollingEnabled() {
		// Defaults to enabled when never set.
		return this.getSharedPreferences().getBoolean(POLLING_ENABLED, true);
	}

	/**
	 * Sets whether or not background and/or UI polling has been enabled.
	 * @param enabled Whether or not background and/or UI polling has been enabled.
	 */
	public void setPollingEnabled(boolean enabled) {
		Log.d(TAG, "Setting polling to " + (enabled ? "enabled" : "disabled"));

		final SharedPreferences.Editor prefEditor = this.getSharedPreferences().edit();
		prefEditor.putBoolean(POLLING_ENABLED, enabled);
		prefEditor.commit();
	}

	/**
	 * Gets whether or not the requested setting has been enabled.
	 * @param setting The {@link SettingsEnum} for which to retrieve information.
	 * @return Whether or not the requested setting should be enabled.
	 */
	public boolean isSettingEnabled(SettingsEnum setting) {
		// The key is the prefix plus the enum name, e.g.
		// "com.ellelix.lite.settings.setting.ADB". Every setting defaults to enabled.
		return this.getSharedPreferences().getBoolean(SETTING_ENABLED + setting, true);
	}

	/**
	 * Sets whether or not the requested setting has been enabled.
	 * @param setting The {@link SettingsEnum} for which to set information.
	 * @param enabled Whether or not the requested setting should be enabled.
	 */
	public void setSettingEnabled(SettingsEnum setting, boolean enabled) {
		Log.d(TAG, "Setting '" + setting + "' to " + (enabled ? "enabled" : "disabled"));

		final SharedPreferences.Editor prefEditor = this.getSharedPreferences().edit();
		prefEditor.putBoolean(SETTING_ENABLED + setting, enabled);
		prefEditor.commit();
	}

	/**
	 * Gets the package name currently in the foreground/active. Used to compare
	 * against the protected application list.
	 * @return The active application package name.
	 */
	public String getHostPackageName() {
		// Empty string when never set.
		return this.getSharedPreferences().getString(HOST_PACKAGE_NAME, "");
	}

	/**
	 * Sets the package name currently in the foreground/active. Used to compare
	 * against the protected application list.
	 * @param packageName The active application package name.
	 */
	public void setHostPackageName(String packageName) {
		Log.d(TAG, "Setting host package name to '" + packageName + "'");

		final SharedPreferences.Editor prefEditor = this.getSharedPreferences().edit();
		prefEditor.putString(HOST_PACKAGE_NAME, packageName);
		prefEditor.commit();
	}

	/**
	 * Gets the {@code SharedPreferences} implementation instance being used as
	 * an interface to user preferences.
	 * @return The current {@code SharedPreferences} instance.
	 */
	private SharedPreferences getSharedPreferences() {
		return this.sharedPreferences;
	}

	/**
	 * <b>Unit/stub testing only</b>.
	 *
	 * Sets the {@code SharedPreferences} implementation instance being used as
	 * an interface to user preferences.
	 * @param sharedPreferences The current {@code SharedPreferences} instance.
	 */
	void setSharedPreferences(SharedPreferences sharedPreferences) {
		this.sharedPreferences = sharedPreferences;
	}
}
