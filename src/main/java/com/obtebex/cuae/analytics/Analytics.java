/*
 * Records usage sessions and their screen views in a local SQLite database and uploads the
 * finished ones. startSession inserts a session row and keeps it as the current session.
 * addScreenViewToCurrentSession attaches views to it, starting a session if needed, and endSession
 * stores the elapsed duration and clears it. Lifecycle hooks drive these: onPauseSession schedules
 * endSession after endSessionTimerMillis, onResumeSession cancels that timer and reports, and
 * onDestroySession ends the session at once. reportSessions runs on a background thread and posts
 * stored sessions other than the current one. It deletes the rows it read only after a successful
 * post.
 */
package com.obtebex.cuae.analytics;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.model.VoidResource;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@Singleton
public class Analytics {
    private static final String TAG = Analytics.class.getSimpleName();

    @Inject
    private Application application;

    /**
     * The session that new screen views attach to; null between endSession and the next
     * startSession or screen view.
     */
    private Session currentSession;

    @Inject
    private AnalyticsDbHelper analyticsDatabase;

    @Inject
    private SharedPreferencesUtil prefsUtil;

    @Inject
    private AnalyticsWebService webService;

    /**
     * Pending timer that will end the session after a pause; null when none is scheduled.
     */
    private Timer endSessionTimer;
    private Long endSessionTimerMillis;
    /**
     * Held by every report thread, so two reportSessions runs never read, post and delete rows at
     * the same time.
     */
    private final Object reportLock = new Object();

    public Analytics() {
        super();

        // Default delay of 30000 ms, i.e. 30 seconds, between onPauseSession and the automatic
        // endSession.
        endSessionTimerMillis = 30000L;
    }

    public void reportSessions() {
        final DeviceInfo deviceInfo = populateDeviceInfo();

        // Reporting happens only once the device is registered and a non-empty apid is available;
        // otherwise the rows stay stored for a later call.
        if (getPrefsUtil().isDeviceRegistered() && !TextUtils.isEmpty(deviceInfo.getApid())) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (reportLock) {
                        String whereClause = null;
                        String[] whereArgs = null;

                        // The current session is left out because it is still open: its duration
                        // is written only by endSession.
                        Session current = getCurrentSession();
                        if (current != null) {
                            whereClause = AnalyticsContract.Session.ID + " != ?";
                            whereArgs = new String[] {current.getId().toString() };
                        }

                        List<Session> sessions = new ArrayList<>();
                        List<String> readSessionIds = new ArrayList<>();
                        // With no current session the selection is null and every Session row is
                        // read.
                        Cursor sessionCursor = getAnalyticsDatabase().query(AnalyticsContract.Session.TABLE_NAME, null, whereClause, whereArgs, null, null, null);
                        while (sessionCursor.moveToNext()) {
                            Session session = new Session(sessionCursor);
                            readSessionIds.add(session.getId().toString());
                            // Each session's screen views are loaded by session_id into its
                            // in-memory list before deciding whether to send it.
                            Cursor screenCursor = getAnalyticsDatabase().query(AnalyticsContract.ScreenView.TABLE_NAME, null, AnalyticsContract.ScreenView.SESSION_ID + " = ?", new String[] { session.getId().toString() }, null, null, null);
                            while (screenCursor.moveToNext()) {
                                ScreenView screenView = new ScreenView(screenCursor);
                                session.getScreenViews().add(screenView);
                            }
                            screenCursor.close();
                            // A session with no screen views is not sent, but its id is already in
                            // readSessionIds.
                            if (!session.getScreenViews().isEmpty()) {
                                sessions.add(session);
                            }
                        }

                        sessionCursor.close();

                        // Nothing is deleted here, so sessions without screen views stay stored
                        // until a later report sends at least one session and succeeds.
                        if (sessions.isEmpty()) {
                            return;
                        }

                        RestMethodResult<VoidResource> sessionResult = getWebService().postSessions(getApplicationContext(), getPrefsUtil(), deviceInfo, sessions);
                        // On failure nothing is deleted, so the same rows are read and posted
                        // again on the next report.
                        if (!sessionResult.success()) {
                            return;
                        }

                        // Only the sessions read by the query are deleted, including sessions skipped
                        // for having no screen views, together with their screen views (matched on
                        // session_id, not _id).
                        for (String readSessionId : readSessionIds) {
                            getAnalyticsDatabase().delete(AnalyticsContract.Session.TABLE_NAME, AnalyticsContract.Session.ID + " = ?", new String[] { readSessionId });
                            getAnalyticsDatabase().delete(AnalyticsContract.ScreenView.TABLE_NAME, AnalyticsContract.ScreenView.SESSION_ID + " = ?", new String[] { readSessionId });
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Synchronized with startSession and endSession, so the current session cannot be cleared or
     * replaced between the null check and the add.
     */
    public synchronized void addScreenViewToCurrentSession(final ScreenView screenView) {

        if (getCurrentSession() == null) {
            startSession();
        }

        // The session id must be set before toContentValues runs, because session_id is NOT NULL
        // in the ScreenView table.
        screenView.setSessionId(getCurrentSession().getId());

        getCurrentSession().getScreenViews().add(screenView);

        // The row is written on its own thread so the caller is not blocked; it may therefore
        // appear in the database after this method returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getAnalyticsDatabase().insert(AnalyticsContract.ScreenView.TABLE_NAME, null, screenView.toContentValues());
            }
        }).start();
    }

    /**
     * Ending any open session first keeps at most one current session. The start time is stored as
     * a millisecond string, and the row id returned by the insert becomes the session id.
     * endSession updates the row by that id, and screen views store it as session_id.
     */
    public synchronized Session startSession() {
        if (getCurrentSession() != null) {
            endSession();
        }

        Session session = new Session();

        session.setStartTime(Long.toString(System.currentTimeMillis()));

        long sessionId = getAnalyticsDatabase().insert(AnalyticsContract.Session.TABLE_NAME, null, session.toContentValues());

        session.setId(sessionId);

        setCurrentSession(session);

        return session;
    }

    /**
     * Returns true only when exactly one row was updated. The current session is cleared whether
     * or not the update succeeded, and a call with no current session just logs and returns false.
     */
    public synchronized boolean endSession() {
        boolean wasSuccessful = false;

        Session session = getCurrentSession();

        if (session != null) {
            long dateTimeNow = System.currentTimeMillis();

            // Both values are milliseconds, e.g. a start time of "1000" ended at 31000 gives a
            // duration of "30000".
            long duration = dateTimeNow - Long.valueOf(session.getStartTime());

            session.setDuration(Long.toString(duration));

            int rowsUpdated = getAnalyticsDatabase().update(AnalyticsContract.Session.TABLE_NAME, session.toContentValues(), AnalyticsContract.Session.ID + "=?",
                    new String[] { session.getId().toString()});

            wasSuccessful = rowsUpdated == 1;

            setCurrentSession(null);
        } else {
            Log.d(TAG, "endSession#current session is null");
        }

        return wasSuccessful;
    }

    /**
     * Gathers the device fields sent with each report; the apid is null when the push service has
     * no shared instance.
     */
    public DeviceInfo populateDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();

        deviceInfo.setAppVersion(getAppVersion());
        deviceInfo.setManufacturer(Build.MANUFACTURER);
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setOsVersion(Build.VERSION.RELEASE);
        deviceInfo.setApid(getWebService().getApid());

        return deviceInfo;
    }

    /**
     * Falls back to an empty string when the package lookup throws NameNotFoundException.
     */
    private String getAppVersion() {
        String packageName = getApplicationContext().getPackageName();
        PackageInfo packageInfo;
        String versionName = "";

        try {
            packageInfo = getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);

            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "getAppVersion#" + e.getMessage());
        }

        return versionName;
    }

    /**
     * Coming back before the timer fires cancels the automatic end, so a short pause keeps the
     * same session; stored sessions are then reported.
     */
    public void onResumeSession() {
        cancelSessionTimer();
        reportSessions();
    }

    public void onPauseSession() {
        startSessionTimer();
    }

    /**
     * Ends the session immediately instead of waiting for the pause timer.
     */
    public void onDestroySession() {
        cancelSessionTimer();
        endSession();
    }

    /**
     * A cancelled Timer cannot schedule again, so the field is cleared and the next pause creates
     * a new one; purge drops the cancelled task from its queue.
     */
    private void cancelSessionTimer() {
        if (getEndSessionTimer() != null) {
            getEndSessionTimer().cancel();
            getEndSessionTimer().purge();

            setEndSessionTimer(null);
        }
    }

    private void startSessionTimer() {
        setEndSessionTimer(new Timer());
        getEndSessionTimer().schedule(new EndSessionTimerTask(), getEndSessionTimerMillis());
    }

    /**
     * Runs on the Timer's own thread; because endSession is synchronized, it is serialized with
     * calls made on other threads.
     */
    private class EndSessionTimerTask extends TimerTask {

        @Override
        public void run() {
            endSession();
        }
    }

    private Context getApplicationContext() {
        return application.getApplicationContext();
    }

    public Session getCurrentSession() {
        return currentSession;
    }

    private void setCurrentSession(Session currentSession) {
        this.currentSession = currentSession;
    }

    private AnalyticsDbHelper getAnalyticsDatabase() {
        return analyticsDatabase;
    }

    /**
     * Package-private setters let code in the same package replace the injected collaborators and,
     * below, the timer delay and application.
     */
    void setAnalyticsDatabase(AnalyticsDbHelper analyticsDatabase) {
        this.analyticsDatabase = analyticsDatabase;
    }

    private SharedPreferencesUtil getPrefsUtil() {
        return prefsUtil;
    }

    void setPrefsUtil(SharedPreferencesUtil prefsUtil) {
        this.prefsUtil = prefsUtil;
    }

    private AnalyticsWebService getWebService() {
        return webService;
    }

    void setWebService(AnalyticsWebService webService) {
        this.webService = webService;
    }

    private Timer getEndSessionTimer() {
        return endSessionTimer;
    }

    private void setEndSessionTimer(Timer endSessionTimer) {
        this.endSessionTimer = endSessionTimer;
    }

    private Long getEndSessionTimerMillis() {
        return endSessionTimerMillis;
    }

    void setEndSessionTimerMillis(Long endSessionTimerMillis) {
        this.endSessionTimerMillis = endSessionTimerMillis;
    }

    void setApplication(Application application) {
        this.application = application;
    }
}
