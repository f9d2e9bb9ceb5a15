// Stand-in for Crashlytics (com.crashlytics.android), which no registry serves: crashes are not
// reported anywhere.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public final class Crashlytics {

	public static void start(Context context) {
		Log.i("Crashlytics", "Crash reporting is not available for " + context.getPackageName());
	}
}
