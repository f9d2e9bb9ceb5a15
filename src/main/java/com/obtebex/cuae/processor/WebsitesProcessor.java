/*
 * Stores the website list and looks up one entry by its id column: insertWebsites empties the
 * websites table and adds the whole list, returning the helper's count, while getWebsite returns
 * the first matching row or null.
 */
package com.obtebex.cuae.processor;

import android.database.Cursor;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.model.Website;

import java.util.List;

@Singleton
public class WebsitesProcessor {

    @Inject
    CreditUnionDbHelper dbHelper;

    public Website getWebsite(String id) {

        // The id is bound as a query argument and compared with the id column, not with the _id
        // row id.
        String[] selectionArgs = {id};
        Cursor websiteCursor = getDbHelper().query("websites", null, "id=?", selectionArgs, null, null, null);

        Website website = null;
        if (websiteCursor.moveToFirst()) {
            website = new Website(websiteCursor);
        }
        websiteCursor.close();

        return website;
    }

    public long insertWebsites(List<Website> websites) {

        // Clear the old websites from the database
        getDbHelper().delete("websites", null, null);

        // Add new websites to the database
        return getDbHelper().insertList("websites", websites);
    }

    private CreditUnionDbHelper getDbHelper() {
        return dbHelper;
    }

    void setDbHelper(CreditUnionDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }
}
