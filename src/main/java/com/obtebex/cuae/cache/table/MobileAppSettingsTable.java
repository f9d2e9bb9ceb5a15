/*
 * Names the cached mobile app settings table and its columns: toolbar image URL, user data prompt
 * setting, app icon and title.
 */
package com.obtebex.cuae.cache.table;

public interface MobileAppSettingsTable extends Table {
    public final static String TABLE_NAME = "mobile_app_settings";

    //Columns
    public final static String TOOLBAR_IMAGE_URL = "toolbar_image_url";
    public final static String USER_DATA_PROMPT_SETTING = "user_data_prompt_setting";
    public final static String APP_ICON = "app_icon";
    public final static String TITLE = "title";

}
