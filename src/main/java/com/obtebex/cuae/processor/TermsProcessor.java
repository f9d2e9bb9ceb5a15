/*
 * Keeps a single terms-of-use record in table_about: insertTerms clears the table before adding
 * the new row, and getTerms reads the first row back.
 */
package com.obtebex.cuae.processor;

import android.database.Cursor;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.model.TermsOfUse;

@Singleton
public class TermsProcessor {

    @Inject
    CreditUnionDbHelper dbHelper;

    public TermsOfUse getTerms() {
        Cursor cursor = getDbHelper().query("table_about", null, null, null, null, null, null);
        TermsOfUse terms = null;
        // Returns null when nothing has been stored yet.
        if (cursor.moveToFirst()){
            terms = new TermsOfUse(cursor);
        }
        cursor.close();

        return terms;
    }

    public long insertTerms(TermsOfUse terms) {

        // Clear the old terms from the database
        getDbHelper().delete("table_about", null, null);

        // Add the new terms to the database
        long termsId = getDbHelper().insertOrThrow("table_about", null, terms.toContentValues());

        // The helper's new row id is returned as is, with no check here.
        return termsId;
    }

    private CreditUnionDbHelper getDbHelper() {
        return dbHelper;
    }

    void setDbHelper(CreditUnionDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }
}
