/*
 * Opens analytics.db through BaseSQLiteOpenHelper at version 1. It supplies the statements that
 * create the Session and ScreenView tables, and the table names that dropTables removes.
 */
package com.obtebex.cuae.analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.cache.BaseSQLiteOpenHelper;

@Singleton
public class AnalyticsDbHelper extends BaseSQLiteOpenHelper {
    static final String DATABASE_NAME = "analytics.db";
    /**
     * Passed to the open helper as the schema version; an existing database only picks up schema
     * changes when this number rises.
     */
    static final int DATABASE_VERSION = 1;

    @Inject
    public AnalyticsDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    protected void createTables(SQLiteDatabase db) {
        db.execSQL(AnalyticsContract.Session.SQL_CREATE_TABLE);
        db.execSQL(AnalyticsContract.ScreenView.SQL_CREATE_TABLE);
    }

    @Override
    protected void dropTables(SQLiteDatabase db) {
        dropTable(db, AnalyticsContract.Session.TABLE_NAME);
        dropTable(db, AnalyticsContract.ScreenView.TABLE_NAME);
    }

    @Override
    protected String getLogTag() {
        return AnalyticsDbHelper.class.getSimpleName();
    }
}
