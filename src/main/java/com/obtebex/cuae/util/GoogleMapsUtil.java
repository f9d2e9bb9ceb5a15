/*
 * Injectable singleton of Google Maps and Google Play services helpers. It opens driving
 * directions by filling a URL template resource with a destination's coordinates and sending a
 * view intent. It also builds non-draggable map markers. It reports Play services availability,
 * logging each status, and turns a status code into the library's error dialog. The injected
 * Application supplies the context for the availability check, so that check needs no context from
 * the caller.
 */
package com.obtebex.cuae.util;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.R;

@Singleton
public class GoogleMapsUtil {

	public static final String TAG = GoogleMapsUtil.class.getSimpleName();

	/**
	 * Set by Guice field injection; areGooglePlayServicesAvailable depends on it, so instances
	 * must come from the injector.
	 */
	@Inject
	private Application application;

	/**
	 * Starts an external activity showing google driving directions to {@code destination}.
	 * 
	 * @param context
	 * @param destination
	 */
	public void startDrivingDirections(final Context context, final LatLng destination) {
		// @formatter:off
		String url = String.format(context.getString(R.string.driving_directions_url),
									  String.valueOf(destination.latitude),
									  String.valueOf(destination.longitude));
		// @formatter:on

		Uri uri = Uri.parse(url);
		// ACTION_VIEW on the built URL; whichever installed app handles that URL opens it.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}

	public MarkerOptions createMarkerOptions(final LatLng position, final String title, final String snippet) {
		MarkerOptions options = new MarkerOptions();
		options.position(position);
		options.title(title);
		options.draggable(false);
		options.snippet(snippet);

		return options;
	}

	public boolean areGooglePlayServicesAvailable() {
		return getGooglePlayServicesStatus(getApplicationContext()) == ConnectionResult.SUCCESS;
	}

	public int getGooglePlayServicesStatus(final Context context) {
		final int googlePlayStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		// Only logs the outcome; the raw status code is returned unchanged for any value,
		// including unknown ones.
		switch (googlePlayStatus) {
		case ConnectionResult.SUCCESS:
			Log.d(TAG, "Google Play Services are available.");
			break;
		case ConnectionResult.SERVICE_MISSING:
			Log.d(TAG, "Google Play services are missing.");
			break;
		case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
			Log.d(TAG, "Google Play services need to be updated.");
			break;
		case ConnectionResult.SERVICE_DISABLED:
			Log.d(TAG, "Google Play services are disabled.");
			break;
		default:
			Log.d(TAG, "Unknown result code (" + googlePlayStatus + ") returned from GooglePlayServicesUtil.isGooglePlayServicesAvailable()");
			break;
		}

		return googlePlayStatus;
	}

	public Dialog getGooglePlayServicesErrorDialog(final Activity hostActivity, final int errorCode) {
		// Uses request code 0 for any activity the dialog starts.
		return GooglePlayServicesUtil.getErrorDialog(errorCode, hostActivity, 0);
	}

	public Dialog getGooglePlayServicesErrorDialog(final Activity hostActivity) {
		// Checks the status with the host activity as context and builds the dialog for whatever
		// code results, including SUCCESS.
		return getGooglePlayServicesErrorDialog(hostActivity, getGooglePlayServicesStatus(hostActivity));
	}

	private Context getApplicationContext() {
		return application.getApplicationContext();
	}

}
