package com.ellelix.lite.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.google.inject.Singleton;

/**
 * Utility class for non-security device information and actions.
 *
 */
@Singleton
public class DeviceUtil {

	/**
	 * Gets whether or not the device runs Android 4.2 (Jelly Bean MR1, API 17) or later.
	 * @return {@code true} or {@code false} if the API level is at least 17.
	 */
	public static boolean hasJellyBeanMR1() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	/**
	 * Opens a web page in the browser.
	 * @param context The context to start the browser from.
	 * @param url The address of the page.
	 */
	public void launchWebpage(final Context context, final String url) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

		// Outside an activity the browser needs a task of its own.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		context.startActivity(intent);
	}
}
