/*
 * Runs one polling cycle each time its alarm fires: it injects its helpers, then on a worker
 * thread checks each enabled setting against the device, kills background processes when the level
 * is BLOCK, arms the next alarm and posts a warning naming what it found. The alarm fires once per
 * scheduling, so polling continues only while each cycle calls scheduleAlarm again, which happens
 * only when this app's own process is found in the foreground. The cycle requires polling to be
 * enabled and a level other than OFF; otherwise it does nothing and schedules nothing.
 */
package com.ellelix.lite.receiver;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.ellelix.lite.notification.NotificationUtil;
import com.ellelix.lite.settings.SecurityLevel;
import com.ellelix.lite.settings.SettingsEnum;
import com.ellelix.lite.util.PreferencesUtil;
import com.ellelix.lite.util.SecurityUtil;

import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;

/**
 * Polling alarm: checks enabled settings, notifies about detected ones and
 * stops background processes
 * 
 */
public class PollingAlarmReceiver extends BroadcastReceiver {

    /**
     * 1000 × 10 = 10 000 ms, counted from the moment scheduleAlarm is called, not from the
     * previous alarm.
     */
    public static final long POLLING_INTERVAL_MILLIS = 1000l * 10l; // stop bgproccesses every 10seconds

    private static final String TAG = PollingAlarmReceiver.class.getSimpleName();


    @Inject
    private PreferencesUtil settingPrefUtil;

    @Inject
    private NotificationUtil notificationUtil;

    @Inject
    private SecurityUtil securityUtil;

    public static final void scheduleAlarm(Context context) {
        Intent intent = new Intent(context, PollingAlarmReceiver.class);
        // Request code 0 and no extras make every call resolve to the same PendingIntent, so set
        // replaces a pending alarm instead of adding a second one.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device, so the cycle runs even while the
        // device sleeps.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + POLLING_INTERVAL_MILLIS, pIntent);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Injection runs on the calling thread before the worker starts, so the fields read inside
        // run are already set.
        injectMembers(context);
        new Thread(new Runnable() {

            @Override
            public void run() {
                final SecurityLevel securityLevel = getSettingPrefUtil().getSecurityLevel();
                if(getSettingPrefUtil().isPollingEnabled() && securityLevel != SecurityLevel.OFF) {

                    // A setting is added only when the user enabled it and its SecurityUtil test
                    // returns true; the toggle is read first, so the test of a disabled setting is
                    // skipped.
                    final ArrayList<SettingsEnum> settingsBlocked = new ArrayList<SettingsEnum>();

                    if(getSettingPrefUtil().isSettingEnabled(SettingsEnum.ROOT) && getSecurityUtil().isDeviceRooted()) {
                        settingsBlocked.add(SettingsEnum.ROOT);
                    }

                    if(getSettingPrefUtil().isSettingEnabled(SettingsEnum.ADB) && getSecurityUtil().isAdbActive()) {
                        settingsBlocked.add(SettingsEnum.ADB);
                    }

                    if(getSettingPrefUtil().isSettingEnabled(SettingsEnum.ALT_KEYBOARD) && getSecurityUtil().isUsingAlternateKeyboard()) {
                        settingsBlocked.add(SettingsEnum.ALT_KEYBOARD);
                    }

                    if(getSettingPrefUtil().isSettingEnabled(SettingsEnum.ACCESSIBILITY_SERVICES)
                                    && getSecurityUtil().isAccessibilityServiceInUse()) {
                        settingsBlocked.add(SettingsEnum.ACCESSIBILITY_SERVICES);
                    }

                    // Processes are handled and the next alarm armed before the notification is
                    // posted, and a false result ends polling until start schedules it again.
                    if(stopBackgroundApplications(context, securityLevel)) {
                        PollingAlarmReceiver.scheduleAlarm(context);
                    }

                    if(!settingsBlocked.isEmpty()) {
                        getNotificationUtil().showNotification(context, settingsBlocked);
                    }
                }

            }
        }).start();
    }

    /**
     * Identifies and stops background processes running on the device.
     * 
     * @param context
     * @return true if this app's process is in the foreground
     */
    private boolean stopBackgroundApplications(Context context, SecurityLevel secLevel) {
        // Stays false unless this app's process is listed with foreground importance, which is
        // what lets the caller arm the next alarm.
        boolean startAgain = false;
        final String currentAppProcessName = context.getApplicationInfo().processName;
        final ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<RunningAppProcessInfo> appProcessInfoList = am.getRunningAppProcesses();

        // Read once before the loop; killing also needs level BLOCK, so at WARN the loop only
        // looks for this app's foreground process.
        final boolean shouldKillBgProcesses = getSettingPrefUtil().isSettingEnabled(SettingsEnum.BG_PROCESSES);
        Log.d(TAG, "Killing background proccesses");
        for(RunningAppProcessInfo processInfo : appProcessInfoList) {
            // Don't kill foreground App
            if(processInfo.processName.equals(currentAppProcessName) && processInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                startAgain = true;

                // Otherwise, kill its background processes.
            } else {
                if(shouldKillBgProcesses && secLevel == SecurityLevel.BLOCK) {
                    // One process can host several packages, so each name in its pkgList is passed
                    // to killBackgroundProcesses; this branch also covers this app's own process
                    // when it is not in the foreground.
                    for(String pkgName : processInfo.pkgList) {
                        am.killBackgroundProcesses(pkgName);
                    }
                }
            }
        }

        return startAgain;
    }

    private void injectMembers(Context context) {
        // The preferences field stands in for all three: it is null only before this instance is
        // injected, and one injectMembers call fills every @Inject field from the application's
        // RoboGuice injector.
        if(getSettingPrefUtil() == null) {
            final Injector injector = RoboGuice.getInjector(context.getApplicationContext());
            injector.injectMembers(this);
        }
    }

    private PreferencesUtil getSettingPrefUtil() {
        return settingPrefUtil;
    }

    private NotificationUtil getNotificationUtil() {
        return notificationUtil;
    }

    private SecurityUtil getSecurityUtil() {
        return securityUtil;
    }

}
