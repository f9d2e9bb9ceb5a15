/*
 * Builds and posts a notification that reports whether a named form submission succeeded, and
 * returns the id it was posted under.
 */
package com.obtebex.cuae.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.obtebex.cuae.R;

public class NotificationUtil {

    public static int showFormSubmissionNotification(Context context, String formName, boolean success) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        // Picks the success or failure message; formName is substituted into that resource's
        // format string below.
        int messageResource = success ? R.string.form_submission_succeeded : R.string.form_submission_failed;

        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        notificationBuilder.setContentTitle(context.getString(R.string.app_name));
        notificationBuilder.setContentText(String.format(context.getString(messageResource), formName));
        // Auto-cancel removes the notification when the user taps it.
        notificationBuilder.setAutoCancel(true);

        // Create empty Intent on notification click
        notificationBuilder.setContentIntent(PendingIntent.getActivity(context.getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // Display the notification
        // Use hashcode of the notification builder as the ID
        int notificationId = notificationBuilder.hashCode();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notificationBuilder.build());

        // The id is the builder's hash code, so separate calls normally get distinct ids and do
        // not replace each other's notifications; the returned value identifies this one to
        // NotificationManager.
        return notificationId;
    }
}
