package com.ellelix.lite.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;

/**
 * The activity launched by the app launcher showing the {@code ElleLixLiteFragment}.
 *
 */
public class ElleLixLiteActivity extends RoboSherlockFragmentActivity {
	/**
	 * Key to access the app settings from the settings bundle.
	 */
	public static final String KEY_SETTINGS = "settings";
	/**
	 * Key whether or not to show the warning screen.
	 */
	public static final String KEY_WARNING_SCREEN = "warning_screen";

	/* (non-Javadoc)
	 * @see com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A restored activity gets its fragment back from the fragment manager. Adding it only on
		// first creation avoids a duplicate fragment.
		if (savedInstanceState == null) {
			// do we show the warning splash screen or the main screen?
			final boolean isWarningScreen = getIntent()
					.getBooleanExtra(KEY_WARNING_SCREEN, false);

			// begin a fragment transaction
			final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

			// The whole extras bundle goes to the warning fragment. When the extra is absent, the
			// main screen is shown.
			if (isWarningScreen) {
				// remove the app bar
				getSupportActionBar().hide();

				// replace the main content view with warning splash fragment
				fragmentTransaction.replace(android.R.id.content,
						WarningFragment.newInstance(getIntent().getExtras()),
						WarningFragment.TAG).commit();
			} else {
				// show the app bar
				getSupportActionBar().show();

				// replace the main content view with the main fragment
				fragmentTransaction.replace(android.R.id.content, new ElleLixLiteFragment(),
						ElleLixLiteFragment.TAG).commit();
			}
		}
	}
}
