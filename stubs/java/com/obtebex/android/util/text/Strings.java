// Stand-in for the maker's utility library com.obtebex.android.util, which is not published.
package com.obtebex.android.util.text;

import java.util.regex.Pattern;

/**
 * String tests.
 */
public final class Strings {

	/**
	 * A plain decimal number such as "12", "-3.5", "12.345" or ".5", which Double.parseDouble reads.
	 * No exponent, hex, "NaN" or "Infinity".
	 */
	private static final Pattern NUMERIC = Pattern.compile("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)");

	/**
	 * True for null, empty, or only whitespace.
	 */
	public static boolean isNullOrWhiteSpace(String value) {
		return value == null || value.trim().length() == 0;
	}

	/**
	 * True when value, without surrounding whitespace, is a plain decimal number. False for null and
	 * empty.
	 */
	public static boolean isNumeric(String value) {
		return value != null && NUMERIC.matcher(value.trim()).matches();
	}
}
