/*
 * Holds four notification messages: the accepted and rejected deposit notifications and the
 * accepted and rejected enrollment messages. Values come from a server JSON object or from a
 * cached row of CustomRDCScreenTable.Push. toContentValues writes them back under the same column
 * constants the cursor constructor reads.
 */
package com.obtebex.cuae.model.vocab;

import android.content.ContentValues;
import android.database.Cursor;

import com.obtebex.cuae.cache.table.CustomRDCScreenTable;

import org.json.JSONException;
import org.json.JSONObject;

public class RDCPushVocab implements VocabularyResource {

    /**
     * These are the keys expected in the server JSON; the column names come from
     * CustomRDCScreenTable.Push instead.
     */
    private static final String KEY_ACCEPTED_NOTIFICATION = "accepted_notification_message";
    private static final String KEY_REJECTED_NOTIFICATION = "rejected_notification_message";
    private static final String KEY_ENROLLMENT_ACCEPTED = "enrollment_accepted_message";
    private static final String KEY_ENROLLMENT_REJECTED = "enrollment_rejected_message";

    private String acceptedNotification;
    private String rejectedNotification;
    private String enrollmentAccepted;
    private String enrollmentRejected;

    public RDCPushVocab() {
    }

    /**
     * All four keys are required. getString throws JSONException on the first missing one, so an
     * incomplete payload produces no object.
     */
    public RDCPushVocab(JSONObject object) throws JSONException {
        setAcceptedNotification(object.getString(KEY_ACCEPTED_NOTIFICATION));
        setRejectedNotification(object.getString(KEY_REJECTED_NOTIFICATION));
        setEnrollmentAccepted(object.getString(KEY_ENROLLMENT_ACCEPTED));
        setEnrollmentRejected(object.getString(KEY_ENROLLMENT_REJECTED));
    }

    /**
     * Reads the row at the current cursor position. Each column must be in the projection, or
     * getColumnIndexOrThrow throws IllegalArgumentException.
     */
    public RDCPushVocab(Cursor cursor) {
        setAcceptedNotification(cursor.getString(cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Push.ACCEPTED_NOTIFICATION)));
        setRejectedNotification(cursor.getString(cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Push.REJECTED_NOTIFICATION)));
        setEnrollmentAccepted(cursor.getString(cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Push.ENROLLMENT_ACCEPTED)));
        setEnrollmentRejected(cursor.getString(cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Push.ENROLLMENT_REJECTED)));
    }

    /**
     * Maps each message to its Push column. Null messages are stored as SQL NULL, so a row written
     * from a no-arg instance reads back with all four fields null.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put(CustomRDCScreenTable.Push.ACCEPTED_NOTIFICATION, getAcceptedNotification());
        values.put(CustomRDCScreenTable.Push.REJECTED_NOTIFICATION, getRejectedNotification());
        values.put(CustomRDCScreenTable.Push.ENROLLMENT_ACCEPTED, getEnrollmentAccepted());
        values.put(CustomRDCScreenTable.Push.ENROLLMENT_REJECTED, getEnrollmentRejected());

        return values;
    }

    public String getAcceptedNotification() {
        return acceptedNotification;
    }

    public void setAcceptedNotification(String acceptedNotification) {
        this.acceptedNotification = acceptedNotification;
    }

    public String getRejectedNotification() {
        return rejectedNotification;
    }

    public void setRejectedNotification(String rejectedNotification) {
        this.rejectedNotification = rejectedNotification;
    }

    public String getEnrollmentAccepted() {
        return enrollmentAccepted;
    }

    public void setEnrollmentAccepted(String enrollmentAccepted) {
        this.enrollmentAccepted = enrollmentAccepted;
    }

    public String getEnrollmentRejected() {
        return enrollmentRejected;
    }

    public void setEnrollmentRejected(String enrollmentRejected) {
        this.enrollmentRejected = enrollmentRejected;
    }
}
