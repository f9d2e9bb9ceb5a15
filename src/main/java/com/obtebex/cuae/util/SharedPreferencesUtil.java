/*
 * Wraps the injected SharedPreferences with typed getters and setters for app settings: deposit
 * agreement flags, device registration, manifest version, username, user data and its prompt
 * setting, a notifications token and a mobile banking logout value. Every key is PREFERENCE_PREFIX
 * plus a name, and every write goes through an Editor and apply(), which updates memory at once
 * and saves to disk in the background. Reads fall back to a fixed default per key when nothing is
 * stored, which is null for the username, token, user data and timer.
 */
package com.obtebex.cuae.util;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.model.UserData;
import com.obtebex.cuae.model.UserDataPromptSetting;

@Singleton
public class SharedPreferencesUtil {

    /**
     * Prefixes every key so this class's entries are namespaced by package name.
     */
    public static final String PREFERENCE_PREFIX = "com.obtebex.cuae.";
    /**
     * Public keys can be handed to removePreference by other classes; the private ones are reached
     * only through the accessors here.
     */
    public static final String RDC_DEPOSIT_EULA_ACCEPTED = PREFERENCE_PREFIX + "rdc_deposit_eula_accepted";
    public static final String RDC_DEPOSIT_SURCHARGE_ACCEPTED = PREFERENCE_PREFIX + "rdc_deposit_surcharge_accepted";
    public static final String USER_DATA_PROMPT = PREFERENCE_PREFIX + "prompt_for_user_data";
    public static final String USER_DATA = PREFERENCE_PREFIX + "user_data";
    public static final String USERNAME = PREFERENCE_PREFIX + "username";

    private static final String TAG = SharedPreferencesUtil.class.getSimpleName();
    private static final String DEVICE_REGISTERED = PREFERENCE_PREFIX + "device_registered";
    private static final String MANIFEST_VERSION = PREFERENCE_PREFIX + "current_manifest_version";
    private static final String USER_DATA_SKIPPED = PREFERENCE_PREFIX + "user_data_skipped";
    private static final String DONT_SHOW_LEAVING_APP_MESSAGE = PREFERENCE_PREFIX + "dont_show_leaving_app_message";
    private static final String RDC_NOTIFICATIONS_TOKEN = PREFERENCE_PREFIX + "rdc_notifications_token";
    private static final String MOBILE_BANKING_LOGOUT_TIMER = PREFERENCE_PREFIX + "mobile_banking_logout_timer";
    /**
     * Separator for the packed user data string, so no stored field may contain a comma.
     */
    public static final String USER_DATA_DELIMITER = ",";

    @Inject
    private SharedPreferences sharedPreferences;

    /**
     * The lint annotation silences the warning for an editor without commit; apply() is called in
     * the same chain.
     */
    @SuppressLint("CommitPrefEdits")
    public void clearPreferences() {
        // Removes every key in this preferences file, not only the ones defined here.
        getSharedPreferences().edit().clear().apply();
    }

    /**
     * Takes a full key such as USERNAME; removing a key that is absent changes nothing.
     */
    public void removePreference(String preference) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(preference);
        editor.apply();
    }

    public boolean getDepositEulaAccepted() {
        // false until setDepositEulaAccepted(true) is called, and again after clearPreferences.
        return getSharedPreferences().getBoolean(RDC_DEPOSIT_EULA_ACCEPTED, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setDepositEulaAccepted(boolean accepted) {
        Log.d(TAG, "Setting deposit eula status to " + (accepted ? "" : "not ") + "accepted.");
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(RDC_DEPOSIT_EULA_ACCEPTED, accepted);
        editor.apply();
    }

    public boolean getDepositSurchargeAccepted() {
        return getSharedPreferences().getBoolean(RDC_DEPOSIT_SURCHARGE_ACCEPTED, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setDepositSurchargeAccepted(boolean accepted) {
        Log.d(TAG, "Setting deposit surcharge status to " + (accepted ? "" : "not ") + "accepted.");
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(RDC_DEPOSIT_SURCHARGE_ACCEPTED, accepted);
        editor.apply();
    }

    public boolean isDeviceRegistered() {
        return getSharedPreferences().getBoolean(DEVICE_REGISTERED, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setDeviceRegistered(boolean registered) {
        Log.d(TAG, "Setting device registered to " + (registered ? "" : "not ") + "registered.");
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(DEVICE_REGISTERED, registered);
        editor.apply();
    }

    public Integer getCurrentManifestVersion() {
        // -1 means no manifest version has been saved.
        return getSharedPreferences().getInt(MANIFEST_VERSION, -1);
    }

    @SuppressLint("CommitPrefEdits")
    public void setCurrentManifestVersion(Integer version) {
        Log.d(TAG, "Setting current manifest version to " + version);
        // version is unboxed for putInt, so it must not be null.
        getSharedPreferences().edit().putInt(MANIFEST_VERSION, version).apply();
    }

    public String getUsername() {
        // null when no username has been stored.
        return getSharedPreferences().getString(USERNAME, null);
    }

    @SuppressLint("CommitPrefEdits")
    public void setUsername(String username) {
        Log.d(TAG, "Setting username to " + username);
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(USERNAME, username);
        editor.apply();
    }

    public UserDataPromptSetting getUserDataPromptSetting() {
        // null when nothing is stored; UserDataPromptSetting.fromString decides what that maps to.
        String setting = getSharedPreferences().getString(USER_DATA_PROMPT, null);
        return UserDataPromptSetting.fromString(setting);
    }

    @SuppressLint("CommitPrefEdits")
    public void setUserDataPromptSetting(UserDataPromptSetting userDataPromptSetting) {
        Log.d(TAG, "Setting promptForUserData to: " + userDataPromptSetting.toString());
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // Stored as the setting's toString text, which getUserDataPromptSetting hands back to
        // fromString.
        editor.putString(USER_DATA_PROMPT, userDataPromptSetting.toString());
        editor.apply();
    }

    public UserData getUserData() {
        UserData userData = null;
        String compactUserData = getSharedPreferences().getString(USER_DATA, null);
        if (compactUserData != null) {
            // "A,B,C" splits into three parts for first name, last name and email. A comma inside
            // a field gives more than three, and an empty email makes split drop the trailing
            // empty part, leaving two; both cases return null.
            String[] bits = compactUserData.split(USER_DATA_DELIMITER);
            if (bits.length == 3) {
                userData = new UserData(bits[0], bits[1], bits[2]);
            } else {
                Log.d(TAG, "Not enough data contained in: \"" + compactUserData + "\"");
            }
        } else {
            Log.d(TAG, "No saved user data to retrieve");
        }
        return userData;
    }

    @SuppressLint("CommitPrefEdits")
    public void setUserData(UserData userData) {
        if (userData != null) {
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            // Null fields are concatenated as the text "null" and read back as that text.
            String compactUserData = userData.getFirstName() + USER_DATA_DELIMITER
                    + userData.getLastName() + USER_DATA_DELIMITER
                    + userData.getEmailAddress();
            editor.putString(USER_DATA, compactUserData);
            editor.apply();
        } else {
            // A null argument throws rather than clearing the stored data;
            // removePreference(USER_DATA) clears it.
            throw new IllegalStateException("UserData is null");
        }
    }

    @SuppressWarnings("unused")
    public boolean getUserDataSkipped() {
        return getSharedPreferences().getBoolean(USER_DATA_SKIPPED, false);
    }

    @SuppressWarnings("unused")
    @SuppressLint("CommitPrefEdits")
    public void setUserDataSkipped(boolean skipped) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(USER_DATA_SKIPPED, skipped);
        editor.apply();
    }

    public boolean getShowLeavingAppDialog() {
        // This getter and its setter share one key and store the flag as passed; with nothing
        // stored it returns true.
        return getSharedPreferences().getBoolean(DONT_SHOW_LEAVING_APP_MESSAGE, true);
    }

    @SuppressWarnings("unused")
    @SuppressLint("CommitPrefEdits")
    public void setShowLeavingAppDialog(boolean skipped) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(DONT_SHOW_LEAVING_APP_MESSAGE, skipped);
        editor.apply();
    }

    private SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    @SuppressLint("CommitPrefEdits")
    public void storeNotificationsToken(String token) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(RDC_NOTIFICATIONS_TOKEN, token);
        editor.apply();
    }

    public String getNotificationsToken() {
        return getSharedPreferences().getString(RDC_NOTIFICATIONS_TOKEN, null);
    }

    public Long readMobileBankingTimer() {
        long time = getSharedPreferences().getLong(MOBILE_BANKING_LOGOUT_TIMER, 0);
        // 0 stands for no timer, so a missing key and a stored 0 both read back as null.
        return time == 0 ? null : time;
    }

    @SuppressLint("CommitPrefEdits")
    public void startMobileBankingTimer(long time) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // Stored as given; readMobileBankingTimer returns it until it is overwritten or removed.
        editor.putLong(MOBILE_BANKING_LOGOUT_TIMER, time);
        editor.apply();
    }
}
