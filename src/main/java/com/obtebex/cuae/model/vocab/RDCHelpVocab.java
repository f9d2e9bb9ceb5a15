/*
 * Holds the HTML help text for the remote deposit help screen, loaded from a server JSON object or
 * from a cached row and written back by toContentValues under the single Help.TEXT column.
 */
package com.obtebex.cuae.model.vocab;

import android.content.ContentValues;
import android.database.Cursor;

import com.obtebex.cuae.cache.table.CustomRDCScreenTable;

import org.json.JSONException;
import org.json.JSONObject;

public class RDCHelpVocab implements VocabularyResource {
    public static final String TAG = RDCHelpVocab.class.getSimpleName();

    private static final String KEY_HELP_HTML = "help_text_html";

    private String HTMLText;

    public RDCHelpVocab() {
    }

    /**
     * The text stays null when help_text_html is absent or JSON null, and toContentValues then
     * stores it as SQL NULL.
     */
    public RDCHelpVocab(JSONObject object) throws JSONException {
        if (!object.isNull(KEY_HELP_HTML)) {
            setHTMLText(object.getString(KEY_HELP_HTML));
        }
    }

    public RDCHelpVocab(Cursor cursor) {
        setHTMLText(cursor.getString(cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Help.TEXT)));
    }

    @Override
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();

        values.put(CustomRDCScreenTable.Help.TEXT, getHTMLText());

        return values;
    }

    public String getHTMLText() {
        return HTMLText;
    }

    public void setHTMLText(String text) {
        this.HTMLText = text;
    }
}
