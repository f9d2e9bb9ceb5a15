// Stand-in for the maker's utility library com.obtebex.android.util, which is not published.
package com.obtebex.android.util;

import android.os.Bundle;

/**
 * Reads a value from the first of several bundles (e.g. savedInstanceState, getArguments()) that
 * holds the key. Null bundles are skipped.
 */
public final class BundleChecker {

	/**
	 * The value under key in the first bundle that contains it, or null.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getExtra(String key, Bundle... bundles) {
		Bundle bundle = find(key, bundles);
		return bundle == null ? null : (T) bundle.get(key);
	}

	/**
	 * As getExtra, but throws IllegalArgumentException when no bundle contains the key.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getExtraOrThrow(String key, Bundle... bundles) {
		Bundle bundle = find(key, bundles);
		if (bundle == null) {
			throw new IllegalArgumentException("No bundle holds the key \"" + key + "\"");
		}
		return (T) bundle.get(key);
	}

	/**
	 * As getExtra, but gives defaultValue when no bundle contains the key.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getExtraWithDefaultValue(String key, T defaultValue, Bundle... bundles) {
		Bundle bundle = find(key, bundles);
		return bundle == null ? defaultValue : (T) bundle.get(key);
	}

	private static Bundle find(String key, Bundle... bundles) {
		if (bundles != null) {
			for (Bundle bundle : bundles) {
				if (bundle != null && bundle.containsKey(key)) {
					return bundle;
				}
			}
		}
		return null;
	}
}
