/*
 * Extends the shared splash screen: after the parent's onCreate setup runs, Crashlytics crash
 * reporting is started with this activity.
 */
package com.obtebex.cuae.template.ui;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;

/**
 * Activity responsible for handling the Splash screen.
 */
public class SplashActivity extends com.obtebex.cuae.ui.SplashActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Crashlytics.start(this);
    }
}
