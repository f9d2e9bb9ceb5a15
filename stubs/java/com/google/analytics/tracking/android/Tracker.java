// Stand-in for Google Analytics v2 (com.google.analytics.tracking.android), which no registry serves.
package com.google.analytics.tracking.android;

import android.util.Log;

/**
 * Screen views are written to the log instead of being sent to Google. The app keeps its own
 * analytics (com.obtebex.cuae.analytics).
 */
public class Tracker {

	private static final String TAG = "GAV2";

	Tracker() {
	}

	public void sendView(String appScreen) {
		Log.i(TAG, "sendView: " + appScreen);
	}
}
