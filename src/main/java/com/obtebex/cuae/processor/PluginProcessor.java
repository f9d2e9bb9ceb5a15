/*
 * Reads the startup plugin from the plugin table in two queries: the first finds the smallest _id,
 * the second loads the full row with that id into a PluginDetail. Returns null when no row is
 * found.
 */
package com.obtebex.cuae.processor;

import android.database.Cursor;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.model.PluginDetail;

@Singleton
public class PluginProcessor {

    public static final String TAG = PluginProcessor.class.getSimpleName();

    @Inject
    private CreditUnionDbHelper dbHelper;

    public PluginDetail getStartupPlugin() {
        // MIN without GROUP BY yields a single aggregate row, so this cursor holds only the lowest
        // id in column 0.
        Cursor lowestOrderCursor = getDbHelper().query("table_plugin", new String[]{"MIN(_id)"}, null, null, null, null, null);

        //Startup plugin is the plugin with the lowest id, find this plugin
        PluginDetail currentPlugin = null;
        if (lowestOrderCursor.moveToFirst()) {
            int minimumOrder = lowestOrderCursor.getInt(0); //Get the lowest id

            Cursor newPluginCursor = getDbHelper().query("table_plugin", null, "_id = ?",
                    new String[]{String.valueOf(minimumOrder)}, null, null, null);
            // currentPlugin stays null when no row has that id.
            if (newPluginCursor.moveToFirst()) {
                currentPlugin = new PluginDetail(newPluginCursor);
            }
            newPluginCursor.close();
        }
        lowestOrderCursor.close();

        return currentPlugin;
    }

    private CreditUnionDbHelper getDbHelper() {
        return dbHelper;
    }

    void setDbHelper(CreditUnionDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

}
