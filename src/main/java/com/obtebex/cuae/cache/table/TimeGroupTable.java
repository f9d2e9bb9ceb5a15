package com.obtebex.cuae.cache.table;

/**
 * Cached Time Group content
 */
public interface TimeGroupTable extends Table {
	
	/**
	 * There is no TABLE_NAME here; the shared columns are used through BranchTimeGroupTable or
	 * AtmTimeGroupTable, each naming its own table.
	 */
	public static final String LOCATION_ID = "location_id";	// id
	public static final String GROUP_ID = "group_id";
	public static final String GROUP_NAME = "group_name";
	
	/**
	 * Cached Branch Time Group content
	 */
	public interface BranchTimeGroupTable extends TimeGroupTable {
		
		public static final String TABLE_NAME = "branch_timegroup";
		
	}
	
	/**
	 * Cached ATM Time Group content
	 */
	public interface AtmTimeGroupTable extends TimeGroupTable {
		
		public static final String TABLE_NAME = "atm_timegroup";
		
	}
	
}
