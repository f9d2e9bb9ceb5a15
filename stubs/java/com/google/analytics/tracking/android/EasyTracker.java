// Stand-in for Google Analytics v2 (com.google.analytics.tracking.android), which no registry serves.
package com.google.analytics.tracking.android;

/**
 * Hands out the one Tracker of the app.
 */
public final class EasyTracker {

	private static final Tracker TRACKER = new Tracker();

	public static Tracker getTracker() {
		return TRACKER;
	}
}
