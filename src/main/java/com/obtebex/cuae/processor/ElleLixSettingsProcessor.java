package com.obtebex.cuae.processor;

import android.database.Cursor;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.model.ElleLixSettings;

@Singleton
public class ElleLixSettingsProcessor {

    @Inject
    private CreditUnionDbHelper dbHelper;

    // Store the settings
    public long insertSettings(ElleLixSettings settings) {
        // Clearing first keeps one row, the one getSettings reads. The id is returned without a check.
        getDbHelper().delete("ElleLixSettingsTable", null, null);
        return getDbHelper().insert("ElleLixSettingsTable", null, settings.toContentValues());
    }

    // Get the settings
    public ElleLixSettings getSettings() {

        // Returns null when the table is empty. The cursor is closed in finally.
        ElleLixSettings settings = null;

        // Get the data
        Cursor data = getDbHelper().query("ElleLixSettingsTable", null, null, null, null, null, null);
        try {
            if (data.moveToFirst()) {
                settings = new ElleLixSettings(data);
            }
        } finally {
            data.close();
        }

        return settings;
    }

    private CreditUnionDbHelper getDbHelper() {
        return dbHelper;
    }

    void setDbHelper(CreditUnionDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }
}
