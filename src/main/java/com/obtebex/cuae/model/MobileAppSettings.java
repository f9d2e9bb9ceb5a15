/*
 * MobileAppSettings carries four app-level settings. It is built from a JSON object or from a
 * database Cursor and written back as ContentValues. The prompt setting is stored in the database
 * as its enum ordinal and read back by indexing UserDataPromptSetting.values(). Stored rows
 * therefore depend on the enum's constant order.
 */
package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileAppSettings implements Resource {

    public static final String TAG = MobileAppSettings.class.getSimpleName();

    private static final String KEY_USER_DATA_PROMPT_SETTING = "user_data_prompt_setting";
    private static final String KEY_TOOLBAR_IMAGE_URL = "toolbar_image_url";
    private static final String KEY_TITLE = "title";
    private static final String KEY_APP_ICON = "app_icon";

    private UserDataPromptSetting userDataPromptSetting;
    private String toolbarImageUrl;
    private String title;
    private String appIcon;

    public MobileAppSettings() {
    }

    public MobileAppSettings(Cursor cursor) {
        // The stored int is used as an index into values(). Reordering or inserting enum constants
        // changes what existing rows mean. A value outside the range throws
        // ArrayIndexOutOfBoundsException.
        setUserDataPromptSetting(UserDataPromptSetting.values()[cursor.getInt(cursor.getColumnIndexOrThrow("user_data_prompt_setting"))]);
        setToolbarImageUrl(cursor.getString(cursor.getColumnIndexOrThrow("toolbar_image_url")));
        setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        setAppIcon(cursor.getString(cursor.getColumnIndexOrThrow("app_icon")));
    }

    public MobileAppSettings(JSONObject jsonObject) throws JSONException {
        // All four keys are required; getString throws JSONException if any is missing. The prompt
        // setting text is turned into an enum through UserDataPromptSetting.fromString.
        setUserDataPromptSetting(UserDataPromptSetting.fromString(jsonObject.getString(KEY_USER_DATA_PROMPT_SETTING)));
        setToolbarImageUrl(jsonObject.getString(KEY_TOOLBAR_IMAGE_URL));
        setTitle(jsonObject.getString(KEY_TITLE));
        setAppIcon(jsonObject.getString(KEY_APP_ICON));
    }

    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        // The prompt setting must be set before this call. With the no-arg constructor it is null
        // and ordinal() throws NullPointerException.
        contentValues.put("user_data_prompt_setting", getUserDataPromptSetting().ordinal());
        contentValues.put("toolbar_image_url", getToolbarImageUrl());
        contentValues.put("title", getTitle());
        contentValues.put("app_icon", getAppIcon());
        return contentValues;
    }

    public UserDataPromptSetting getUserDataPromptSetting() {
        return userDataPromptSetting;
    }

    public void setUserDataPromptSetting(UserDataPromptSetting userDataPromptSetting) {
        this.userDataPromptSetting = userDataPromptSetting;
    }

    public String getToolbarImageUrl() {
        return toolbarImageUrl;
    }

    public void setToolbarImageUrl(String toolbarImageUrl) {
        this.toolbarImageUrl = toolbarImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }
}
