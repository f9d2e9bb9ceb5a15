/*
 * Defines one column layout shared by the ATM and branch location tables; each nested interface
 * inherits every column and adds only its table name. Columns cover the location's id, name, URL,
 * type, primary time group, image, and address parts.
 */
package com.obtebex.cuae.cache.table;

public interface LocationTable extends Table {
    public interface AtmLocationTable extends LocationTable {
        public final static String TABLE_NAME = "atm_locations";
    }

    public interface BranchLocationTable extends LocationTable {
        public final static String TABLE_NAME = "branch_locations";
    }

    /**
     * The constant is LOCATION_ID but the stored column name is plain "id".
     */
    public final static String LOCATION_ID = "id";
    public final static String NAME = "name";
    public final static String URL = "url";
    public final static String TYPE = "type";

    public final static String PRIMARY_TIME_GROUP_ID = "primary_time_group_id";

    public final static String IMAGE_URL = "image_url";

    /**
     * Coordinates use the short column names "lat" and "lng"; the other address parts use full
     * words.
     */
    public final static String ADDRESS_LATITUDE = "lat";
    public final static String ADDRESS_LONGITUDE = "lng";
    public final static String ADDRESS_CITY = "city";
    public final static String ADDRESS_COUNTRY = "country";
    public final static String ADDRESS_STATE = "state";
    public final static String ADDRESS_STREET = "street";
    public final static String ADDRESS_TIMEZONE = "timezone";
    public final static String ADDRESS_ZIP = "zip";

}
