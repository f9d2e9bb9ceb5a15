/*
 * Groups the names for the cached advertisement data: a settings table holding display style and
 * random choice, and an ads table holding each ad's id, duration, name and link.
 */
package com.obtebex.cuae.cache.table;

public interface AdvertisementsTable {

    public interface Settings extends Table {
        public final static String TABLE_NAME = "advertisement_settings";
        public final static String DISPLAY_STYLE = "display_style";
        public final static String RANDOM_CHOICE = "random_choice";
    }

    public interface Ads extends Table {
        public final static String TABLE_NAME = "advertisements_ads";
        public final static String ID = "id";
        public final static String DURATION = "duration";
        public final static String NAME = "name";
        public final static String URL = "url";

        /**
         * This nested interface does not extend Table and defines no table name; its four
         * constants are the image URL column names, one for each combination of phone or tablet
         * with landscape or portrait.
         */
        public interface ImageUrls {
            public final static String MOBILE_LANDSCAPE = "mobile_landscape";
            public final static String MOBILE_PORTRAIT = "mobile_portrait";
            public final static String TABLET_LANDSCAPE = "tablet_landscape";
            public final static String TABLET_PORTRAIT = "tablet_portrait";
        }
    }
}
