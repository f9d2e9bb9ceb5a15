/*
 * Defines one column layout for opening hours rows, keyed by an hours id and a time group id, with
 * day, opening and closing times, comments and a closed flag.
 */
package com.obtebex.cuae.cache.table;

public interface HoursTable extends Table {
    public final static String HOURS_ID = "hours_id";
    public final static String TIMEGROUP_ID = "timegroup_id";

    public final static String DAY = "day";
    public final static String OPENS_AT = "opens_at";
    public final static String CLOSES_AT = "closes_at";
    public final static String COMMENT = "comment";
    public final static String DISPLAY_COMMENT = "display_comment";
    public final static String CLOSED = "closed";

    /**
     * Both nested tables inherit every column constant from HoursTable and add only their own
     * TABLE_NAME, so branch and ATM hours share the same layout.
     */
    public interface BranchHoursTable extends HoursTable {
        public final static String TABLE_NAME = "branch_hours";
    }

    public interface AtmHoursTable extends HoursTable {
        public final static String TABLE_NAME = "atm_hours";
    }

}
