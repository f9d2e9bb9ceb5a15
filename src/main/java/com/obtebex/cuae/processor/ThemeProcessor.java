/*
 * Keeps the app's colour theme in the theme table, clearing it on insert and reading back the
 * first row. When nothing is stored, getTheme builds a fixed default from hex colour strings, so
 * callers receive a Theme rather than null.
 */
package com.obtebex.cuae.processor;

import android.database.Cursor;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.model.Theme;

@Singleton
public class ThemeProcessor {

    @Inject
    CreditUnionDbHelper dbHelper;

    public Theme getTheme() {
        Cursor cursor = getDbHelper().query("theme", null, null, null, null, null, null);

        Theme theme = null;
        // Any stored row wins; only an empty table falls back to the default.
        if (cursor.moveToFirst()) {
            theme = new Theme(cursor);
        } else {
            theme = getDefaultTheme();
        }

        cursor.close();
        return theme;
    }

    public long insertTheme(Theme theme) {

        // Clear the old theme from the database
        getDbHelper().delete("theme", null, null);

        // Add the new theme to the database
        long themeId = getDbHelper().insertOrThrow("theme", null, theme.toContentValues());

        return themeId;
    }

    /**
     * The default uses id 0 and #RRGGBB strings; #EDEDED serves as background, menu item text and
     * table cell background, and #007FA7 as section header, alternative text and button colour.
     */
    private Theme getDefaultTheme() {
        Theme theme = new Theme();
        theme.setId(0);
        theme.setToolbar("#333333");
        theme.setBackground("#EDEDED");
        theme.setMenuSectionHeader("#007FA7");
        theme.setMenuSectionText("#FFFFFF");
        theme.setMenuItemText("#EDEDED");
        theme.setMenuSeparator("#000000");
        theme.setPrimaryText("#000000");
        theme.setSecondaryText("#626262");
        theme.setAlternativeText("#007FA7");
        theme.setTableSeparator("#626262");
        theme.setTableCellBackground("#EDEDED");
        theme.setButton("#007FA7");
        return theme;
    }

    private CreditUnionDbHelper getDbHelper() {
        return dbHelper;
    }

    void setDbHelper(CreditUnionDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }
}
