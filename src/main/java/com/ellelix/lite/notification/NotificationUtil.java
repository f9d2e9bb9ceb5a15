/*
 * Builds and posts the single warning notification that names the detected settings.
 * showNotification packs the offending settings into an Intent for ElleLixLiteActivity, wraps it
 * in a PendingIntent, renders the text with a NotificationView, then builds the notification with
 * NotificationCompat on API 11 and later or fills a bare Notification on older systems. Each post
 * uses the same id, so a new warning replaces one still on screen instead of stacking.
 */
package com.ellelix.lite.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.inject.Singleton;
import com.ellelix.lite.R;
import com.ellelix.lite.settings.SettingsEnum;
import com.ellelix.lite.ui.ElleLixLiteActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * App specific Notification (i.e., warn-icon/alert) utility
 * 
 */
@Singleton
public class NotificationUtil {

    /**
     * Passing the same id to notify updates the existing notification rather than adding another.
     */
    public static final int NOTIFICATION_ID = 138;

    private Notification notification;

    public void showNotification(Context context, List<SettingsEnum> offences) {

        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent elleLixLiteIntent = new Intent(context, ElleLixLiteActivity.class);
        // These extras tell the activity to open its warning screen with the given settings;
        // copying into an ArrayList gives a Serializable value, and a null list is sent as an
        // empty one.
        elleLixLiteIntent.putExtra("warning_screen", true);
        if(offences == null) {
            elleLixLiteIntent.putExtra("settings", new ArrayList<SettingsEnum>());
        } else {
            elleLixLiteIntent.putExtra("settings", new ArrayList<SettingsEnum>(offences));
        }

        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with request code 0 for this
        // activity, so a tap delivers the new list rather than the previous one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, elleLixLiteIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationView mNotificationView = new NotificationView(R.layout.warn_or_block_notification, context, offences);

        // The builder path also sets a ticker and auto-cancel on tap; the older path sets only the
        // content view, icon and content intent.
        if(Build.VERSION.SDK_INT >= 11) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(R.drawable.warn);
            mBuilder.setContent(mNotificationView);
            mBuilder.setTicker(context.getString(R.string.warn));
            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setAutoCancel(true);
            setNotification(mBuilder.build());
        } else {
            Notification curNotification = new Notification();
            curNotification.contentView = mNotificationView;
            curNotification.icon = R.drawable.warn;
            curNotification.contentIntent = resultPendingIntent;
            setNotification(curNotification);
        }

        // The notification stored by either branch is the one posted here.
        mNotificationManager.notify(NOTIFICATION_ID, getNotification());
    }

    private Notification getNotification() {
        return notification;
    }

    private void setNotification(Notification notification) {
        this.notification = notification;
    }

}
