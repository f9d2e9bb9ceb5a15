/*
 * Holds whether sign-up from the app is allowed. The value comes from a required JSON boolean or
 * from the login_allow_signup column, where it is stored as 1 or 0.
 */
package com.obtebex.cuae.model.vocab;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginVocab implements VocabularyResource {

    private static final String KEY_ALLOW_SIGNUP = "allow_signup_from_app";

    public static final String TAG = LoginVocab.class.getSimpleName();

    private Boolean allowSignup;

    public LoginVocab(JSONObject json) throws JSONException {

        setAllowSignup(json.getBoolean(KEY_ALLOW_SIGNUP));
    }

    public LoginVocab() {

    }

    @Override
    public ContentValues toContentValues() {

        ContentValues values = new ContentValues();
        // Needs allowSignup set, because a null value fails when it is unboxed for the comparison.
        values.put("login_allow_signup", getAllowSignup() == true ? 1 : 0);
        return values;
    }

    public LoginVocab(Cursor cursor) {

        // Only 1 reads as true; 0 or any other number, such as 2, reads as false.
        setAllowSignup(cursor.getInt(cursor.getColumnIndexOrThrow("login_allow_signup")) == 1 ? true : false);
    }

    public Boolean getAllowSignup() {

        return allowSignup;
    }

    public void setAllowSignup(Boolean allowSignup) {

        this.allowSignup = allowSignup;
    }
}
