package com.obtebex.cuae.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.widget.CheckBox;

import com.obtebex.cuae.R;

/**
 * The app's common dialogs.
 */
public class DialogUtil {

	/**
	 * Told when the user agrees to leave the app.
	 */
	public interface LeaveAppCallback {
		void leaveApp();
	}

	/**
	 * Warns that a link opens outside the app. The user can turn the warning off; once off, the
	 * callback is called at once.
	 */
	public static void showLeavingAppDialog(Activity activity, final SharedPreferencesUtil prefs,
			final LeaveAppCallback callback) {
		if (!prefs.getShowLeavingAppDialog()) {
			callback.leaveApp();
			return;
		}

		final CheckBox dontShowAgain = new CheckBox(activity);
		dontShowAgain.setText(R.string.ui_dont_show_again);

		new AlertDialog.Builder(activity)
				.setTitle(R.string.ui_leaving_app_title)
				.setMessage(R.string.ui_leaving_app_message)
				.setView(dontShowAgain)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dontShowAgain.isChecked()) {
							prefs.setShowLeavingAppDialog(false);
						}
						callback.leaveApp();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	/**
	 * Asks whether a web page may use the device location and answers the web view with the
	 * choice, for this request only. Dismissing the dialog denies.
	 */
	public static void showLocationPermissionDialog(Activity activity, final String origin,
			final GeolocationPermissions.Callback callback) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.ui_location_permission_title)
				.setMessage(activity.getString(R.string.ui_location_permission_message, origin))
				.setPositiveButton(R.string.ui_allow, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, true, false);
					}
				})
				.setNegativeButton(R.string.ui_deny, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, false, false);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						callback.invoke(origin, false, false);
					}
				})
				.show();
	}

	public static void showErrorDialog(Activity activity, String title, String message) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
