package com.ellelix.lite.util;

import java.util.Locale;

/**
 * Utility class for String comparison.
 *
 */
public class StringUtil {
	/**
	 * Determines if the given {@code haystack} contains any values in the given {@code needles}.
	 * Case-insensitive.
	 * @param needles The array of values to look for inside {@code haystack}.
	 * @param haystack The string to search.
	 * @return {@code true} or {@code false} whether or not {@code haystack} contains any of the
	 * values in {@code needles}.
	 */
	public static boolean contains(String[] needles, String haystack) {
		// Substring matching, not package-prefix matching, so "droid" matches "com.android". Both
		// sides are lowercased with Locale.US. An empty needles array gives false.
		boolean found = false;

		for (String needle : needles) {
			if (haystack.toLowerCase(Locale.US).contains(needle.toLowerCase(Locale.US))) {
				found = true;
				break;
			}
		}

		return found;
	}
}
