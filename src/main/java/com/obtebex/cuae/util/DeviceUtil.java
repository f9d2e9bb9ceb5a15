package com.obtebex.cuae.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obtebex.cuae.R;

/**
 * Device checks and the hand-offs to other apps (mail, dialer, browser).
 */
public class DeviceUtil {

	public static boolean isTablet(Resources resources) {
		return resources.getBoolean(R.bool.is_tablet);
	}

	/**
	 * Two panes side by side: a tablet, except a seven-inch tablet in portrait (the rule of
	 * PluginContainerFragment.isTablet()).
	 */
	public static boolean isMultipaneLayout(Resources resources) {
		return isTablet(resources) && !(resources.getBoolean(R.bool.is_seven_inch_tablet)
				&& resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
	}

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean hasICS() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/**
	 * The height of the action bar of the current theme in pixels, or 0 when the theme gives none.
	 */
	public static int getActionBarHeight(Context context) {
		TypedValue value = new TypedValue();
		if (context.getTheme().resolveAttribute(R.attr.actionBarSize, value, true)) {
			return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
		}
		return 0;
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Opens a mail app with a new message to the address.
	 */
	public static void sendEmail(Context context, String address) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
		startActivity(context, intent);
	}

	/**
	 * Opens the dialer with the number filled in; the user still places the call.
	 */
	public static void openDiailerWithNumber(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
		startActivity(context, intent);
	}

	/**
	 * Opens the url in the browser, outside the app.
	 */
	public static void launchWebpage(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(context, intent);
	}

	private static void startActivity(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
