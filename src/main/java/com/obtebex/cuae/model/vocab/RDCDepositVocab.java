/*
 * Holds the customizable text for the remote deposit screen: the EULA text and its show behavior,
 * the front and back camera prompt and watermark strings, and the surcharge text and its show
 * behavior. An instance is built from a server JSON object or from a cached database row.
 * toContentValues writes the same fields back for storage, so it must agree with the cursor
 * constructor on column names and on the ordinal encoding of both ShowBehavior fields. The no-arg
 * constructor leaves every field null.
 */
package com.obtebex.cuae.model.vocab;

import android.content.ContentValues;
import android.database.Cursor;

import com.obtebex.cuae.cache.table.CustomRDCScreenTable;
import com.obtebex.cuae.model.enums.ShowBehavior;
import com.obtebex.cuae.util.JsonUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RDCDepositVocab implements VocabularyResource {
    private static final String KEY_EULA_BEHAVIOR = "eula_behavior";
    private static final String KEY_EULA_TEXT = "eula_text";
    private static final String KEY_FRONT_CAMERA_TOP_TEXT = "front_camera_top_text";
    private static final String KEY_FRONT_CAMERA_WATERMARK_TEXT = "front_camera_watermark_text";
    private static final String KEY_BACK_CAMERA_TOP_TEXT = "back_camera_top_text";
    private static final String KEY_BACK_CAMERA_WATERMARK_TEXT_1 = "back_camera_watermark_text_1";
    private static final String KEY_BACK_CAMERA_WATERMARK_TEXT_2 = "back_camera_watermark_text_2";

    /**
     * These two keys are also the database column names used by the cursor constructor and
     * toContentValues, so the JSON key and the cached column cannot be renamed separately.
     */
    private static final String KEY_SURCHARGE_SHOW_ON = "surcharge_show_on";
    private static final String KEY_SURCHARGE_TEXT = "surcharge_text";

    private String frontCameraTopText;
    private String frontCameraWatermarkText;
    private String backCameraTopText;
    private String backCameraWatermarkText1;
    private String backCameraWatermarkText2;
    /**
     * Stored in the database as its ordinal, so reordering or inserting ShowBehavior constants
     * changes the meaning of rows already cached.
     */
    private ShowBehavior eulaBehavior;
    private String eulaText;
    private String surchargeText;
    private ShowBehavior surchargeBehavior;

    public RDCDepositVocab() {
    }

    /**
     * Reads the row at the cursor's current position. getColumnIndexOrThrow throws
     * IllegalArgumentException if a column is absent from the query projection, and text columns
     * may come back null.
     */
    public RDCDepositVocab(Cursor cursor) {
        setEulaText(cursor.getString(cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Deposit.EULA_TEXT)));
        // Decodes the ordinal written by toContentValues. A stored int outside 0 to
        // values().length - 1 throws ArrayIndexOutOfBoundsException; for example, a stored value
        // equal to values().length fails.
        setEulaBehavior(ShowBehavior.values()[cursor.getInt(cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Deposit.EULA_BEHAVIOR))]);
        setFrontCameraTopText(cursor.getString(cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Deposit.FRONT_CAMERA_TOP_TEXT)));
        setFrontCameraWatermarkText(cursor.getString(cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Deposit.FRONT_CAMERA_WATERMARK_TEXT)));
        setBackCameraTopText(cursor.getString(cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Deposit.BACK_CAMERA_TOP_TEXT)));
        setBackCameraWatermarkText1(cursor.getString(cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Deposit.BACK_CAMERA_WATERMARK_TEXT_1)));
        setBackCameraWatermarkText2(cursor.getString(cursor.getColumnIndexOrThrow(CustomRDCScreenTable.Deposit.BACK_CAMERA_WATERMARK_TEXT_2)));

        // The surcharge columns are looked up by the JSON key strings rather than by
        // CustomRDCScreenTable constants, so the query must project columns with exactly those
        // names.
        setSurchargeText(cursor.getString(cursor.getColumnIndexOrThrow(KEY_SURCHARGE_TEXT)));
        setSurchargeBehavior(ShowBehavior.values()[cursor.getInt(cursor.getColumnIndexOrThrow(KEY_SURCHARGE_SHOW_ON))]);
    }

    /**
     * Parses the server payload. EULA and surcharge text are optional and stay null when the key
     * is absent or JSON null. Both behavior keys are required, and a missing one makes getString
     * throw JSONException.
     */
    public RDCDepositVocab(JSONObject object) throws JSONException {

        if (!object.isNull(KEY_EULA_TEXT)) {
            // The EULA text is stored as given, unlike the camera and surcharge strings, which
            // pass through JsonUtil.getHTMLDecodedString.
            setEulaText(object.getString(KEY_EULA_TEXT));
        }
        // Lowercasing with Locale.US keeps the result independent of the device locale, such as
        // the Turkish dotless i, before fromString matches it.
        setEulaBehavior(ShowBehavior.fromString(object.getString(KEY_EULA_BEHAVIOR).toLowerCase(Locale.US)));
        setFrontCameraTopText(JsonUtil.getHTMLDecodedString(object, KEY_FRONT_CAMERA_TOP_TEXT));
        setFrontCameraWatermarkText(JsonUtil.getHTMLDecodedString(object, KEY_FRONT_CAMERA_WATERMARK_TEXT));

        setBackCameraTopText(JsonUtil.getHTMLDecodedString(object, KEY_BACK_CAMERA_TOP_TEXT));
        setBackCameraWatermarkText1(JsonUtil.getHTMLDecodedString(object, KEY_BACK_CAMERA_WATERMARK_TEXT_1));
        setBackCameraWatermarkText2(JsonUtil.getHTMLDecodedString(object, KEY_BACK_CAMERA_WATERMARK_TEXT_2));

        setSurchargeBehavior(ShowBehavior.fromString(object.getString(KEY_SURCHARGE_SHOW_ON).toLowerCase(Locale.US)));
        if (!object.isNull(KEY_SURCHARGE_TEXT)) {
            setSurchargeText(JsonUtil.getHTMLDecodedString(object, KEY_SURCHARGE_TEXT));
        }
    }

    /**
     * Builds the cache row. Both behaviors are stored as ordinals, so each must be set before this
     * call or ordinal() throws NullPointerException. Null text fields are stored as SQL NULL.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put(CustomRDCScreenTable.Deposit.EULA_BEHAVIOR, getEulaBehavior().ordinal());
        values.put(CustomRDCScreenTable.Deposit.EULA_TEXT, getEulaText());
        values.put(CustomRDCScreenTable.Deposit.FRONT_CAMERA_TOP_TEXT, getFrontCameraTopText());
        values.put(CustomRDCScreenTable.Deposit.FRONT_CAMERA_WATERMARK_TEXT, getFrontCameraWatermarkText());
        values.put(CustomRDCScreenTable.Deposit.BACK_CAMERA_TOP_TEXT, getBackCameraTopText());
        values.put(CustomRDCScreenTable.Deposit.BACK_CAMERA_WATERMARK_TEXT_1, getBackCameraWatermarkText1());
        values.put(CustomRDCScreenTable.Deposit.BACK_CAMERA_WATERMARK_TEXT_2, getBackCameraWatermarkText2());

        values.put(KEY_SURCHARGE_SHOW_ON, getSurchargeBehavior().ordinal());
        values.put(KEY_SURCHARGE_TEXT, getSurchargeText());
        return values;
    }

    public String getFrontCameraTopText() {
        return frontCameraTopText;
    }

    public void setFrontCameraTopText(String frontCameraTopText) {
        this.frontCameraTopText = frontCameraTopText;
    }

    public String getFrontCameraWatermarkText() {
        return frontCameraWatermarkText;
    }

    public void setFrontCameraWatermarkText(String frontCameraWatermarkText) {
        this.frontCameraWatermarkText = frontCameraWatermarkText;
    }

    public String getBackCameraTopText() {
        return backCameraTopText;
    }

    public void setBackCameraTopText(String backCameraTopText) {
        this.backCameraTopText = backCameraTopText;
    }

    public String getBackCameraWatermarkText1() {
        return backCameraWatermarkText1;
    }

    public void setBackCameraWatermarkText1(String backCameraWatermarkText1) {
        this.backCameraWatermarkText1 = backCameraWatermarkText1;
    }

    public String getBackCameraWatermarkText2() {
        return backCameraWatermarkText2;
    }

    public void setBackCameraWatermarkText2(String backCameraWatermarkText2) {
        this.backCameraWatermarkText2 = backCameraWatermarkText2;
    }

    public ShowBehavior getEulaBehavior() {
        return eulaBehavior;
    }

    public void setEulaBehavior(ShowBehavior eulaBehavior) {
        this.eulaBehavior = eulaBehavior;
    }

    public String getEulaText() {
        return eulaText;
    }

    public void setEulaText(String eulaText) {
        this.eulaText = eulaText;
    }

    public String getSurchargeText() {
        return surchargeText;
    }

    public void setSurchargeText(String surchargeText) {
        this.surchargeText = surchargeText;
    }

    public ShowBehavior getSurchargeBehavior() {
        return surchargeBehavior;
    }

    public void setSurchargeBehavior(ShowBehavior surchargeBehavior) {
        this.surchargeBehavior = surchargeBehavior;
    }
}
