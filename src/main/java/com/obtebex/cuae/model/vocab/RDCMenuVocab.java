/*
 * Carries the labels for the remote deposit menu: the top and bottom text plus the deposit,
 * review, help and my-accounts button captions. The JSON constructor fills them from the server
 * payload, and the cursor constructor fills them from a cached row of CustomRDCScreenTable.Menu.
 * toContentValues writes each label back under the same column constant the cursor constructor
 * reads, so the two must change together. Every field is a plain string with no parsing or
 * decoding.
 */
package com.obtebex.cuae.model.vocab;

import android.content.ContentValues;
import android.database.Cursor;

import com.obtebex.cuae.cache.table.CustomRDCScreenTable;

import org.json.JSONException;
import org.json.JSONObject;

public class RDCMenuVocab implements VocabularyResource {
    public static final String TAG = RDCMenuVocab.class.getSimpleName();

    private static final String KEY_TOP_TEXT = "menu_top_text";
    private static final String KEY_BOTTOM_TEXT = "menu_bottom_text";

    /**
     * These are the JSON key names. The help button key is help_guide_button, which differs from
     * the field and setter names.
     */
    private static final String KEY_DEPOSIT_BUTTON = "deposit_button";
    private static final String KEY_REVIEW_BUTTON = "review_button";
    private static final String KEY_HELP_BUTTON = "help_guide_button";
    private static final String KEY_MY_ACCOUNTS_BUTTONS = "my_accounts_button";

    private String topText;
    private String bottomText;
    private String depositButtonText;
    private String reviewButtonText;
    private String helpButtonText;
    private String accountsButtonText;

    /**
     * Leaves all labels null until the setters are called.
     */
    public RDCMenuVocab() {
    }

    /**
     * Every key is required. getString throws JSONException when any of the six is missing, so a
     * partial payload produces no object rather than one with null labels.
     */
    public RDCMenuVocab(JSONObject object) throws JSONException {
        setTopText(object.getString(KEY_TOP_TEXT));
        setBottomText(object.getString(KEY_BOTTOM_TEXT));

        setDepositButtonText(object.getString(KEY_DEPOSIT_BUTTON));
        setReviewButtonText(object.getString(KEY_REVIEW_BUTTON));
        setHelpButtonText(object.getString(KEY_HELP_BUTTON));
        setAccountsButtonText(object.getString(KEY_MY_ACCOUNTS_BUTTONS));
    }

    /**
     * Reads the row at the cursor's current position. A column missing from the projection throws
     * IllegalArgumentException, while a NULL column value gives a null label.
     */
    public RDCMenuVocab(Cursor cursor) {
        setTopText(cursor.getString(cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Menu.TOP_TEXT)));
        setBottomText(cursor.getString(cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Menu.BOTTOM_TEXT)));

        setDepositButtonText(cursor.getString(cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Menu.DEPOSIT_BUTTON_TEXT)));
        setReviewButtonText(cursor.getString(cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Menu.REVIEW_BUTTON_TEXT)));
        setHelpButtonText(cursor.getString(cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Menu.HELP_BUTTON_TEXT)));
        setAccountsButtonText(cursor.getString(cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Menu.MY_ACCOUNTS_BUTTON)));
    }

    /**
     * Produces one entry per field, keyed by the Menu column constants. Labels left null, for
     * example after the no-arg constructor, are written as SQL NULL.
     */
    @Override
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();

        values.put(CustomRDCScreenTable.Menu.TOP_TEXT, getTopText());
        values.put(CustomRDCScreenTable.Menu.BOTTOM_TEXT, getBottomText());

        values.put(CustomRDCScreenTable.Menu.DEPOSIT_BUTTON_TEXT, getDepositButtonText());
        values.put(CustomRDCScreenTable.Menu.REVIEW_BUTTON_TEXT, getReviewButtonText());
        values.put(CustomRDCScreenTable.Menu.HELP_BUTTON_TEXT, getHelpButtonText());
        values.put(CustomRDCScreenTable.Menu.MY_ACCOUNTS_BUTTON, getAccountsButtonText());

        return values;
    }

    public String getTopText() {
        return topText;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public String getDepositButtonText() {
        return depositButtonText;
    }

    public void setDepositButtonText(String depositButtonText) {
        this.depositButtonText = depositButtonText;
    }

    public String getReviewButtonText() {
        return reviewButtonText;
    }

    public void setReviewButtonText(String reviewButtonText) {
        this.reviewButtonText = reviewButtonText;
    }

    public String getHelpButtonText() {
        return helpButtonText;
    }

    public void setHelpButtonText(String helpButtonText) {
        this.helpButtonText = helpButtonText;
    }

    public String getAccountsButtonText() {
        return accountsButtonText;
    }

    public void setAccountsButtonText(String accountsButtonText) {
        this.accountsButtonText = accountsButtonText;
    }
}
