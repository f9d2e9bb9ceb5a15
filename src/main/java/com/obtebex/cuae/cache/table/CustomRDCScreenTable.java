/*
 * Names the table that caches the remote deposit screen configuration. The top-level constants
 * cover the row id, the service URLs, the banner and the provider. Each nested interface groups
 * the columns of one screen section and exposes them in an ALL_COLUMNS array; every array lists
 * each column its section declares, so code can walk a section's columns without naming them one
 * by one. Most section column names are built from the section's TAG, which keeps names from
 * different sections distinct.
 */
package com.obtebex.cuae.cache.table;

public interface CustomRDCScreenTable extends Table {
    public final static String TABLE_NAME = "custom_rdc_screen_info";

    //Columns
    public final static String ID = "id";
    public final static String BLUEPOINT_URL = "bluepoint_url";
    public final static String CACHET_SERVER_URL = "cachet_url";
    public final static String BANNER = "banner";
    public final static String PROVIDER = "provider";

    /**
     * The login section has one column; its name is the literal string, not built from TAG, so it
     * carries no "Login_" prefix.
     */
    public interface Login {
        public final static String TAG = Login.class.getSimpleName() + "_";
        /**
         * Its text already begins with "login_", which keeps it apart from the columns of the
         * other sections.
         */
        public final static String ALLOW_SIGNUP = "login_allow_signup";

        public final static String[] ALL_COLUMNS = { ALLOW_SIGNUP };
    }

    /**
     * Each Menu column name is TAG followed by a suffix; getSimpleName on the nested interface
     * gives "Menu", so TAG is "Menu_" and TOP_TEXT becomes "Menu_menu_top_text".
     */
    public interface Menu {
        public final static String TAG = Menu.class.getSimpleName() + "_";
        public final static String TOP_TEXT = TAG + "menu_top_text";
        public final static String BOTTOM_TEXT = TAG + "menu_bottom_text";
        public final static String DEPOSIT_BUTTON_TEXT = TAG + "menu_deposit_button_text";
        public final static String REVIEW_BUTTON_TEXT = TAG + "menu_review_button_text";
        public final static String HELP_BUTTON_TEXT = TAG + "menu_help_button_text";
        public final static String MY_ACCOUNTS_BUTTON = TAG + "my_accounts_button";

        /**
         * Holds all six menu columns; a column added to this section must also be added here for
         * code that iterates ALL_COLUMNS to see it.
         */
        public final static String[] ALL_COLUMNS = {
                TOP_TEXT, BOTTOM_TEXT,
                DEPOSIT_BUTTON_TEXT, REVIEW_BUTTON_TEXT, HELP_BUTTON_TEXT, MY_ACCOUNTS_BUTTON
        };
    }

    /**
     * Deposit columns cover the end user license behavior and text, the camera prompt and
     * watermark texts for each side, and the surcharge settings.
     */
    public interface Deposit {
        public final static String TAG = Deposit.class.getSimpleName() + "_";
        public final static String EULA_BEHAVIOR = TAG + "eula_behavior";
        public final static String EULA_TEXT = TAG + "eula_text";
        public final static String FRONT_CAMERA_TOP_TEXT = TAG + "front_camera_top_text";
        public final static String FRONT_CAMERA_WATERMARK_TEXT = TAG + "front_camera_watermark_text";
        public final static String BACK_CAMERA_TOP_TEXT = TAG + "back_camera_top_text";
        public final static String BACK_CAMERA_WATERMARK_TEXT_1 = TAG + "front_camera_watermark_text_1";
        public final static String BACK_CAMERA_WATERMARK_TEXT_2 = TAG + "front_camera_watermark_text_2";
        /**
         * These two names are plain strings without the "Deposit_" prefix, yet they are still
         * listed in ALL_COLUMNS, so the stored names are "surcharge_text" and "surcharge_show_on".
         */
        public final static String SURCHARGE_TEXT = "surcharge_text";
        public final static String SURCHARGE_SHOW_ON = "surcharge_show_on";

        public final static String[] ALL_COLUMNS = {
                EULA_BEHAVIOR, EULA_TEXT,
                FRONT_CAMERA_TOP_TEXT, FRONT_CAMERA_WATERMARK_TEXT,
                BACK_CAMERA_TOP_TEXT, BACK_CAMERA_WATERMARK_TEXT_1, BACK_CAMERA_WATERMARK_TEXT_2,
                SURCHARGE_TEXT, SURCHARGE_SHOW_ON
        };
    }

    /**
     * The help section has one column, named "Help_help_text_html" once TAG is prepended.
     */
    public interface Help {
         public final static String TAG = Help.class.getSimpleName() + "_";
         public final static String TEXT = TAG + "help_text_html";

         public final static String[] ALL_COLUMNS = { TEXT };
    }

    /**
     * Push columns hold four notification messages, each named with the "Push_" prefix.
     */
    public interface Push {
        public final static String TAG = Push.class.getSimpleName() + "_";
        public final static String ACCEPTED_NOTIFICATION = TAG + "accepted_notification_message";
        public final static String REJECTED_NOTIFICATION = TAG + "rejected_notification_message";
        public final static String ENROLLMENT_ACCEPTED = TAG + "enrollment_accepted_message";
        public final static String ENROLLMENT_REJECTED = TAG + "enrollment_rejected_message";

        public final static String[] ALL_COLUMNS = {
                ACCEPTED_NOTIFICATION, REJECTED_NOTIFICATION,
                ENROLLMENT_ACCEPTED, ENROLLMENT_REJECTED
        };
    }

    /**
     * Security columns fall into three groups: rooted or jailbroken device blocking with its
     * message, location-based denial with a center point, a radius and related messages, and
     * country limits with a rejection message.
     */
    public interface Security {
        public final static String TAG = Security.class.getSimpleName() + "_";

        public final static String PREVENT_JAILBROKEN = TAG + "prevent_jailbroken";
        public final static String PREVENT_ROOTED = TAG + "prevent_rooted";
        public final static String JAILBROKEN_ROOTED_MESSAGE = TAG + "jailbroken_rooted_message";

        /**
         * The latitude, longitude and radius columns sit beside this flag; all carry the
         * "Security_" prefix, so LATITUDE is "Security_latitude" and does not clash with other
         * tables' lat columns.
         */
        public final static String DENY_BASED_ON_LOCATION = TAG + "deny_based_on_location";
        public final static String LATITUDE = TAG + "latitude";
        public final static String LONGITUDE = TAG + "longitude";
        public final static String RADIUS = TAG + "radius";
        public final static String INVALID_LOCATION_MESSAGE = TAG + "invalid_location_message";
        public final static String UNABLE_TO_DETERMINE_LOCATION_ACTION = TAG + "unable_to_determine_location_action";

        public final static String IGNORE_GPS_IN_UNPUBLISHED_VIEW = TAG + "ignore_gps_in_cu_viewer";

        /**
         * One flag column per country option, plus an all-countries flag, each prefixed like the
         * others.
         */
        public final static String LIMIT_TO_ALL_COUNTRIES = TAG + "limit_to_all_countries";
        public final static String LIMIT_TO_US = TAG + "limit_to_united_states";
        public final static String LIMIT_TO_UK = TAG + "limit_to_united_kingdom";
        public final static String LIMIT_TO_CANADA = TAG + "limit_to_canada";
        public final static String LIMIT_TO_MEXICO = TAG + "limit_to_mexico";
        public final static String INVALID_COUNTRY_MESSAGE = TAG + "invalid_country_message";

        /**
         * Lists all sixteen security columns; the country flags appear in a different order here
         * than they are declared.
         */
        public final static String[] ALL_COLUMNS = {
                PREVENT_JAILBROKEN, PREVENT_ROOTED, JAILBROKEN_ROOTED_MESSAGE,
                DENY_BASED_ON_LOCATION, LATITUDE, LONGITUDE, RADIUS, INVALID_LOCATION_MESSAGE, UNABLE_TO_DETERMINE_LOCATION_ACTION, IGNORE_GPS_IN_UNPUBLISHED_VIEW,
                LIMIT_TO_ALL_COUNTRIES, LIMIT_TO_CANADA, LIMIT_TO_MEXICO, LIMIT_TO_UK, LIMIT_TO_US, INVALID_COUNTRY_MESSAGE
        };

    }

    /**
     * Beta columns hold an enabled flag, a code, a failure message and HTML, each prefixed with
     * "Beta_".
     */
    public interface Beta {
        public final static String TAG = Beta.class.getSimpleName() + "_";
        public final static String ENABLED = TAG + "enabled";
        public final static String CODE = TAG + "code";
        public final static String FAILURE_MESSAGE = TAG + "failure_message";
        public final static String HTML = TAG + "html";

        public final static String[] ALL_COLUMNS = {
                ENABLED, CODE, FAILURE_MESSAGE, HTML
        };
    }
}
