package com.ellelix.lite;

import android.app.Application;
import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.ellelix.lite.receiver.PollingAlarmReceiver;
import com.ellelix.lite.settings.SecurityLevel;
import com.ellelix.lite.util.PreferencesUtil;

/**
 * The main app instance for communicating with ElleLix lite; basic 'API'
 * 
 */
@Singleton
public class ElleLixLite {

    @Inject
    private PreferencesUtil prefsUtil;

    @Inject
    private Application application;

    /**
     * Enable polling and schedule polling service
     */
    public void start() {
        // The flag is set before the alarm is scheduled, so the first alarm run already sees
        // polling enabled.
        getPrefsUtil().setPollingEnabled(true);
        PollingAlarmReceiver.scheduleAlarm(getApplicationContext());
    }

    /**
     * Disable polling
     */
    public void stop() {
        // The pending alarm is left in place; its next run sees the flag off, skips the work and
        // does not reschedule, which ends the chain.
        getPrefsUtil().setPollingEnabled(false);
    }

    /**
     * Set the security level (i.e., off, warn, block)
     * 
     * @param securityLevel
     */
    public void setSecurityLevel(SecurityLevel securityLevel) {
        // A null level is ignored. Setting OFF stores it without stopping polling; the receiver
        // skips its work while the level is OFF.
        if(securityLevel != null) {
            getPrefsUtil().setSecurityLevel(securityLevel);
            if(securityLevel != SecurityLevel.OFF) {
                start();
            }
        }
    }

    private PreferencesUtil getPrefsUtil() {
        return prefsUtil;
    }

    private Context getApplicationContext() {
        return application.getApplicationContext();
    }

}
