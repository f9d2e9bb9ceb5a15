package com.obtebex.cuae.model;

import java.util.Locale;

/**
 * Whether the app asks the user for name and e-mail at start. The mobile app settings table stores
 * the ordinal, so the order of the constants must not change. toString gives the wire value
 * ("optional", "required", "never"), which fromString maps back, so the value survives a round
 * trip through the preferences.
 */
public enum UserDataPromptSetting {
	OPTIONAL("optional"),
	REQUIRED("required"),
	NEVER("never");

	private final String value;

	private UserDataPromptSetting(String value) {
		this.value = value;
	}

	/**
	 * Case-insensitive; the constant name is accepted too. Null (nothing stored) gives null, and
	 * any other unknown value gives NEVER.
	 */
	public static UserDataPromptSetting fromString(String string) {
		if (string == null) {
			return null;
		}
		String value = string.trim().toLowerCase(Locale.US);
		for (UserDataPromptSetting setting : values()) {
			if (setting.value.equals(value)) {
				return setting;
			}
		}
		return NEVER;
	}

	@Override
	public String toString() {
		return value;
	}
}
