/*
 * Names the two analytics tables and their columns, and holds the CREATE TABLE statements that
 * build them. Each table name is its nested interface's simple name, "Session" or "ScreenView",
 * and both tables use BaseColumns._ID as an autoincrementing key.
 */
package com.obtebex.cuae.analytics;

import android.provider.BaseColumns;

public interface AnalyticsContract {

    interface Session {
        String TABLE_NAME = Session.class.getSimpleName();

        String ID = BaseColumns._ID;
        /**
         * Start time and duration are TEXT columns holding millisecond values as decimal strings.
         */
        String START_TIME = "start_time";
        String DURATION = "duration";

        String SQL_CREATE_TABLE = "CREATE TABLE " +
                TABLE_NAME +
                " ( " +
                ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                START_TIME + " TEXT, " +
                DURATION + " TEXT" +
                " );";
    }

    interface ScreenView {
        String TABLE_NAME = ScreenView.class.getSimpleName();

        String ID = BaseColumns._ID;
        /**
         * Links each screen view to a Session row's _id; no foreign key is declared, so Analytics
         * deletes rows from both tables itself.
         */
        String SESSION_ID = "session_id";
        String URI = "uri";
        String DURATION = "duration";
        String SOURCE = "source";

        String SQL_CREATE_TABLE = "CREATE TABLE " +
                TABLE_NAME +
                " ( " +
                ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                SESSION_ID + " INTEGER NOT NULL, " +
                URI + " TEXT, " +
                DURATION + " TEXT, " +
                SOURCE + " TEXT" +
                " );";
    }
}
