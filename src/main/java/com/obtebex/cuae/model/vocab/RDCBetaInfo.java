/*
 * Holds beta settings for the remote-deposit screens: a BetaStateEnum state, a code, optional HTML
 * and an optional login failure message. It is built from a JSON object, from a cached cursor row
 * or from a bare state. toContentValues writes to the same CustomRDCScreenTable.Beta columns that
 * the cursor constructor reads, with the state kept as its display string.
 */
package com.obtebex.cuae.model.vocab;

import android.content.ContentValues;
import android.database.Cursor;

import com.obtebex.cuae.cache.table.CustomRDCScreenTable;

import org.json.JSONException;
import org.json.JSONObject;

public class RDCBetaInfo implements VocabularyResource {

    public static final String TAG = RDCBetaInfo.class.getSimpleName();

    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_BETA_CODE = "beta_code";
    private static final String KEY_BETA_HTML = "beta_html";
    private static final String KEY_LOGIN_FAILURE_MESSAGE = "login_failure_message";

    private BetaStateEnum state;
    private String html;
    private String failureMessage;
    private String code;

    public RDCBetaInfo() {
    }

    /**
     * enabled and beta_code are required, and an unrecognised enabled string becomes UNKNOWN. The
     * HTML and the failure message stay null when they are absent or JSON null.
     */
    public RDCBetaInfo(JSONObject json) throws JSONException {
        setState(BetaStateEnum.fromString(json.getString(KEY_ENABLED)));
        setCode(json.getString(KEY_BETA_CODE));
        if (!json.isNull(KEY_BETA_HTML)) {
            setHtml(json.getString(KEY_BETA_HTML));
        }
        if (!json.isNull(KEY_LOGIN_FAILURE_MESSAGE)) {
            setFailureMessage(json.getString(KEY_LOGIN_FAILURE_MESSAGE));
        }
    }

    /**
     * Column names come from CustomRDCScreenTable.Beta, the same ones toContentValues writes, so a
     * stored row reads back into the same fields.
     */
    public RDCBetaInfo(Cursor cursor) {
        setState(BetaStateEnum.fromString(cursor.getString(cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Beta.ENABLED))));
        setCode(cursor.getString(cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Beta.CODE)));
        setHtml(cursor.getString(cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Beta.HTML)));
        setFailureMessage(cursor.getString(cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Beta.FAILURE_MESSAGE)));
    }

    /**
     * Sets only the state; code, HTML and failure message stay null.
     */
    public RDCBetaInfo(BetaStateEnum state) {
        setState(state);
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // Stores the display string, which fromString maps back to the same constant; the state
        // must be set, or toString throws NullPointerException.
        values.put(CustomRDCScreenTable.Beta.ENABLED, getState().toString());
        values.put(CustomRDCScreenTable.Beta.CODE, getCode());
        values.put(CustomRDCScreenTable.Beta.HTML, getHtml());
        values.put(CustomRDCScreenTable.Beta.FAILURE_MESSAGE, getFailureMessage());
        return values;
    }

    public String getHtml() {

        return html;
    }

    public void setHtml(String html) {

        this.html = html;
    }

    public String getFailureMessage() {

        return failureMessage;
    }

    public void setFailureMessage(String failureMessage) {

        this.failureMessage = failureMessage;
    }

    public String getCode() {

        return code;
    }

    public void setCode(String code) {

        this.code = code;
    }

    public BetaStateEnum getState() {

        return state;
    }

    public void setState(BetaStateEnum state) {

        this.state = state;
    }

}
