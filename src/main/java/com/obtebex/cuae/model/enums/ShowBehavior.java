package com.obtebex.cuae.model.enums;

import java.util.Locale;

/**
 * How often a notice (the deposit EULA or surcharge) is shown. The RDC screen table stores the
 * ordinal, so the order of the constants must not change.
 */
public enum ShowBehavior {
	ONCE("once"),
	ALWAYS("always"),
	NEVER("never");

	private final String value;

	private ShowBehavior(String value) {
		this.value = value;
	}

	/**
	 * Case-insensitive. A null or unknown value gives ALWAYS, so a notice is shown rather than
	 * skipped when the setting cannot be read.
	 */
	public static ShowBehavior fromString(String string) {
		if (string != null) {
			String value = string.trim().toLowerCase(Locale.US);
			for (ShowBehavior behavior : values()) {
				if (behavior.value.equals(value)) {
					return behavior;
				}
			}
		}
		return ALWAYS;
	}

	@Override
	public String toString() {
		return value;
	}
}
