// Stand-in for the maker's utility library com.obtebex.android.util, which is not published.
package com.obtebex.android.util.concurrent;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main (UI) thread.
 */
public final class GlobalThreadPool {

	public static void invokeOnUiThread(Runnable runnable) {
		invokeOnUiThread(runnable, 0);
	}

	public static void invokeOnUiThread(Runnable runnable, long delayMillis) {
		new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
	}
}
