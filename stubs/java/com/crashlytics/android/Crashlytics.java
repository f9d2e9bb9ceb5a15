// Stand-in for Crashlytics (com.crashlytics.android), which no registry serves.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

/**
 * start() puts a handler before the current uncaught-exception handler that logs the crash, in
 * place of reporting it, and then passes it on.
 */
public final class Crashlytics {

	private static final String TAG = "Crashlytics";

	private static boolean started;

	private Crashlytics() {
	}

	public static synchronized void start(Context context) {
		if (started) {
			return;
		}
		started = true;

		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				Log.e(TAG, "Crash in thread " + thread.getName(), ex);
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				}
			}
		});
		Log.i(TAG, "Crash logging started for " + context.getPackageName());
	}
}
