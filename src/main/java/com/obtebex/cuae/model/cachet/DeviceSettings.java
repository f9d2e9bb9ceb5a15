/*
 * Carries the settings the server sends: a retention time, password options, the account list, a
 * default account, fee and location flags, terms and agreement links, and a status code with a
 * message. The JSON constructor fills every field. toContentValues and the Cursor constructor move
 * only the accounts, as one comma-joined string in the account_list column. writeToParcel and the
 * private Parcel constructor, reached through CREATOR, copy all fourteen fields in one fixed
 * order.
 */
package com.obtebex.cuae.model.cachet;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.obtebex.cuae.model.Resource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings parsed from the server's JSON. Only the account list goes to and from the database. The
 * other fields exist only on objects built from JSON or read from a parcel.
 */
public class DeviceSettings implements Parcelable, Resource {
    public static final String TAG = DeviceSettings.class.getSimpleName();
    
    /**
     * Keys of the server's settings object; the JSON constructor requires every one of them.
     */
    public static final String KEY_DATA_AUTO_REMOVE_TIME = "DataAutoRemoveTime";
    public static final String KEY_ALLOW_SAVE_PASSWORD = "AllowSavePassword";
    public static final String KEY_ENABLE_PASSWORD_CHANGE = "EnablePasswordChange";
    public static final String KEY_ACCOUNTS = "Accounts";
    public static final String KEY_DEFAULT_ACCOUNT = "DefaultAccount";
    public static final String KEY_IS_FEE_REQUIRED = "IsFeeRequired";
    public static final String KEY_IS_LOCATION_TRACKING_REQUIRED = "IsLocationTrackingRequired";
    public static final String KEY_TERMS_AND_CONDITIONS_REQUIRED = "TermsAndConditionsRequired";
    public static final String KEY_TERMS_AND_CONDITIONS_URL = "TermsAndConditionsUrl";
    public static final String KEY_EULA_URL = "EulaUrl";
    public static final String KEY_ENROLLMENT_URL = "EnrollmentUrl";
    public static final String KEY_TERMS_AND_CONDITIONS_MESSAGE = "TermsAndConditionsMessage";
    public static final String KEY_STATUS_CODE = "StatusCode";
    public static final String KEY_MESSAGE = "Message";
    
    /**
     * Joins accounts for the account_list column and splits them back, so an account string that
     * itself contains a comma comes back as two entries.
     */
    private static final String ACCOUNT_DELIMITER = ",";
    
    /**
     * On an object built from a Cursor these primitives keep Java defaults, so writeToParcel then
     * writes 0 and false for them.
     */
    private long dataAutoRemoveTime;
    private boolean allowSavePassword;
    private boolean enablePasswordChange;
    private String[] accounts;
    private long defaultAccount;
    private boolean isFeeRequired;
    private boolean isLocationTrackingRequired;
    private boolean termsAndConditionsRequired;
    private String termsAndConditionsUrl;
    private String eulaUrl;
    private String enrollmentUrl;
    private String termsAndConditionsMessage;
    private long statusCode;
    private String message;

    /**
     * Each getter throws JSONException when its key is missing or its value can't be converted, so
     * this constructor only completes for a full settings object.
     */
    public DeviceSettings(JSONObject deviceSettings) throws JSONException {
        setDataAutoRemoveTime(deviceSettings.getLong(KEY_DATA_AUTO_REMOVE_TIME));
        setAllowSavePassword(deviceSettings.getBoolean(KEY_ALLOW_SAVE_PASSWORD));
        setEnablePasswordChange(deviceSettings.getBoolean(KEY_ENABLE_PASSWORD_CHANGE));
        
        // The array is looked up again on every pass and its length fixes the result size. Each
        // element is taken with getString, so Accounts ["111","222"] becomes {"111","222"}.
        String[] accountList = new String[deviceSettings.getJSONArray(KEY_ACCOUNTS).length()];
        for (int i = 0; i < accountList.length; i++) {
            accountList[i] = deviceSettings.getJSONArray(KEY_ACCOUNTS).getString(i);            
        }
        setAccounts(accountList);
        
        setDefaultAccount(deviceSettings.getLong(KEY_DEFAULT_ACCOUNT));
        setFeeRequired(deviceSettings.getBoolean(KEY_IS_FEE_REQUIRED));
        setLocationTrackingRequired(deviceSettings.getBoolean(KEY_IS_LOCATION_TRACKING_REQUIRED));
        setTermsAndConditionsRequired(deviceSettings.getBoolean(KEY_TERMS_AND_CONDITIONS_REQUIRED));
        setTermsAndConditionsUrl(deviceSettings.getString(KEY_TERMS_AND_CONDITIONS_URL));
        setEulaUrl(deviceSettings.getString(KEY_EULA_URL));
        setEnrollmentUrl(deviceSettings.getString(KEY_ENROLLMENT_URL));
        setTermsAndConditionsMessage(deviceSettings.getString(KEY_TERMS_AND_CONDITIONS_MESSAGE));
        setStatusCode(deviceSettings.getLong(KEY_STATUS_CODE));
        setMessage(deviceSettings.getString(KEY_MESSAGE));
    }

    /**
     * The cursor must already sit on a row, and getColumnIndexOrThrow throws
     * IllegalArgumentException if account_list is not in the result.
     */
    public DeviceSettings(Cursor cursor) {
        // String.split drops trailing empty pieces, and an empty stored string gives a one-element
        // array holding the empty string, not an empty array.
        String[] accounts = cursor.getString(cursor.getColumnIndexOrThrow("account_list")).split(ACCOUNT_DELIMITER);
        setAccounts(accounts);
    }

    @Override
    public ContentValues toContentValues() {
        // Holds only account_list; every other setting is absent from the row.
        ContentValues values = new ContentValues();
        
        values.put("account_list", getAccountsListString());
        
        return values;
    }
    
    /**
     * Places the delimiter only between entries: {"111","222","333"} gives "111,222,333", a single
     * entry gives just that entry, and an empty array gives an empty string. accounts must not be
     * null, because its length is read first.
     */
    private String getAccountsListString() {
        StringBuilder builder = new StringBuilder();
        
        if (getAccounts().length > 0) {
            builder.append(getAccounts()[0]);
            for (int i = 1; i < getAccounts().length; i++) {
                builder.append(ACCOUNT_DELIMITER);
                builder.append(getAccounts()[i]);
            }
        }
        
        return builder.toString();
    }

    @Override
    public int describeContents() {
        // Returns 0: no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format, and the Parcel constructor reads the same fourteen values
        // in the same sequence. Primitives are autoboxed to Long and Boolean for writeValue, and
        // the accounts go out as a string array.
        dest.writeValue(getDataAutoRemoveTime());
        dest.writeValue(isAllowSavePassword());
        dest.writeValue(isEnablePasswordChange());
        dest.writeValue(getAccounts());
        dest.writeValue(getDefaultAccount());
        dest.writeValue(isFeeRequired());
        dest.writeValue(isLocationTrackingRequired());
        dest.writeValue(isTermsAndConditionsRequired());
        dest.writeValue(getTermsAndConditionsUrl());
        dest.writeValue(getEulaUrl());
        dest.writeValue(getEnrollmentUrl());
        dest.writeValue(getTermsAndConditionsMessage());
        dest.writeValue(getStatusCode());
        dest.writeValue(getMessage());
    }

    private DeviceSettings(Parcel in) {
        // One loader serves every readValue call. The values read here are only Long, Boolean,
        // String and String[].
        ClassLoader loader = DeviceSettings.class.getClassLoader();
        // Each cast matches the boxed type that writeToParcel put at that position, and the Long
        // and Boolean values are unboxed into the primitive setters.
        setDataAutoRemoveTime((Long) in.readValue(loader));
        setAllowSavePassword((Boolean) in.readValue(loader));
        setEnablePasswordChange((Boolean) in.readValue(loader));
        setAccounts((String[]) in.readValue(loader));
        setDefaultAccount((Long) in.readValue(loader));
        setFeeRequired((Boolean) in.readValue(loader));
        setLocationTrackingRequired((Boolean) in.readValue(loader));
        setTermsAndConditionsRequired((Boolean) in.readValue(loader));
        setTermsAndConditionsUrl((String) in.readValue(loader));
        setEulaUrl((String) in.readValue(loader));
        setEnrollmentUrl((String) in.readValue(loader));
        setTermsAndConditionsMessage((String) in.readValue(loader));
        setStatusCode((Long) in.readValue(loader));
        setMessage((String) in.readValue(loader));
    }

    /**
     * Parcel readers rebuild settings through this creator, which reaches the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<DeviceSettings> CREATOR = new Parcelable.Creator<DeviceSettings>() {
        @Override
        public DeviceSettings createFromParcel(Parcel in) {
            return new DeviceSettings(in);
        }

        @Override
        public DeviceSettings[] newArray(int size) {
            return new DeviceSettings[size];
        }
    };

    public long getDataAutoRemoveTime() {
        return dataAutoRemoveTime;
    }

    public void setDataAutoRemoveTime(long dataAutoRemoveTime) {
        this.dataAutoRemoveTime = dataAutoRemoveTime;
    }

    public boolean isAllowSavePassword() {
        return allowSavePassword;
    }

    public void setAllowSavePassword(boolean allowSavePassword) {
        this.allowSavePassword = allowSavePassword;
    }

    public boolean isEnablePasswordChange() {
        return enablePasswordChange;
    }

    public void setEnablePasswordChange(boolean enablePasswordChange) {
        this.enablePasswordChange = enablePasswordChange;
    }

    /**
     * Returns the stored array itself, so a caller's changes to it show up in later
     * toContentValues and writeToParcel output.
     */
    public String[] getAccounts() {
        return accounts;
    }

    public void setAccounts(String[] accounts) {
        this.accounts = accounts;
    }

    public long getDefaultAccount() {
        return defaultAccount;
    }

    public void setDefaultAccount(long defaultAccount) {
        this.defaultAccount = defaultAccount;
    }

    public boolean isFeeRequired() {
        return isFeeRequired;
    }

    public void setFeeRequired(boolean isFeeRequired) {
        this.isFeeRequired = isFeeRequired;
    }

    public boolean isLocationTrackingRequired() {
        return isLocationTrackingRequired;
    }

    public void setLocationTrackingRequired(boolean isLocationTrackingRequired) {
        this.isLocationTrackingRequired = isLocationTrackingRequired;
    }

    public boolean isTermsAndConditionsRequired() {
        return termsAndConditionsRequired;
    }

    public void setTermsAndConditionsRequired(boolean termsAndConditionsRequired) {
        this.termsAndConditionsRequired = termsAndConditionsRequired;
    }
    
    public String getEulaUrl() {
        return eulaUrl;
    }

    public void setEulaUrl(String eulaUrl) {
        this.eulaUrl = eulaUrl;
    }

    public String getEnrollmentUrl() {
        return enrollmentUrl;
    }

    public void setEnrollmentUrl(String enrollmentUrl) {
        this.enrollmentUrl = enrollmentUrl;
    }

    public String getTermsAndConditionsMessage() {
        return termsAndConditionsMessage;
    }

    public void setTermsAndConditionsMessage(String termsAndConditionsMessage) {
        this.termsAndConditionsMessage = termsAndConditionsMessage;
    }

    public long getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(long statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTermsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }

    public void setTermsAndConditionsUrl(String termsAndConditionsUrl) {
        this.termsAndConditionsUrl = termsAndConditionsUrl;
    }

    
}
