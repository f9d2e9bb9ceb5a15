/*
 * Persists branch or ATM locations in two parallel sets of tables chosen by LocationType: BRANCH
 * maps to the branch_ tables and any other type to the atm_ tables. Each location owns time
 * groups, and each time group owns hours. insertLocation flattens that tree into the location,
 * timegroup and hours tables, and getLocations rebuilds it by querying time groups per location id
 * and hours per time group id. Contacts are read from a single contacts table used for both types.
 */
package com.obtebex.cuae.processor;

import android.database.Cursor;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.model.Contact;
import com.obtebex.cuae.model.Hours;
import com.obtebex.cuae.model.Location;
import com.obtebex.cuae.model.LocationType;
import com.obtebex.cuae.model.TimeGroup;
import com.obtebex.cuae.model.list.ContactList;
import com.obtebex.cuae.model.list.HoursList;
import com.obtebex.cuae.model.list.LocationList;
import com.obtebex.cuae.model.list.TimeGroupList;

/**
 * Provides methods to store and read locations
 *
 */
@Singleton
public class LocationProcessor {

	public static final String TAG = LocationProcessor.class.getSimpleName();
	
	@Inject
	private CreditUnionDbHelper dbHelper;

	/**
	 * Replaces all data of one type. The three deletes run before any insert, so old rows of this
	 * type cannot mix with the new ones, while rows of the other type stay untouched.
	 */
	public void insertLocation(LocationList locationList, LocationType locationType) {
		String locationTableName;
		if(locationType == LocationType.BRANCH) {
			locationTableName = "branch_locations";
		} else {
			locationTableName = "atm_locations";
		}
		
		String hoursTableName;
		if(locationType == LocationType.BRANCH) {
			hoursTableName = "branch_hours";
		} else {
			hoursTableName = "atm_hours";
		}
		
		String timeGroupTableName;
		if(locationType == LocationType.BRANCH) {
			timeGroupTableName = "branch_timegroup";
		} else {
			timeGroupTableName = "atm_timegroup";
		}
		
		// Delete loaded locations
		getDbHelper().delete(locationTableName, null, null);
		getDbHelper().delete(hoursTableName, null, null);
		getDbHelper().delete(timeGroupTableName, null, null);
		
		// Insert the locations
		getDbHelper().insertList(locationTableName, locationList.getList());
		// Parent rows go in first, then each location's time groups, then each group's hours. For
		// example, 2 locations with 3 time groups each make 1 location insertList call, 2 time
		// group calls and 6 hours calls.
		for(Location location : locationList.getList()) {
			getDbHelper().insertList(timeGroupTableName, location.getTimeGroupList().getList());
			for(TimeGroup timeGroup : location.getTimeGroupList().getList()) {
				getDbHelper().insertList(hoursTableName, timeGroup.getHoursList().getList());
			}
		}
	}
	
	/**
	 * Builds the full tree for one type. Each location row gets its time groups, their hours and
	 * its contacts, which costs one time group query and one contacts query per location, plus one
	 * hours query per time group.
	 */
	public LocationList getLocations(LocationType locationType) {
		String tableName;
		if(locationType == LocationType.BRANCH) {
			tableName = "branch_locations";
		} else {
			tableName = "atm_locations";
		}
		
		LocationList list = new LocationList();
		Cursor locationCursor = getDbHelper().query(tableName, null, null, null, null, null, null);
		
		// An empty location table yields an empty LocationList, not null.
		while (locationCursor.moveToNext()) {
			Location location = new Location(locationCursor);
			TimeGroupList timeGroupList = getTimeGroups(location, locationType);
			timeGroupList.updateLocationId(location.getId());
			location.setTimeGroupList(timeGroupList);
			location.setContactList(getContacts(location, locationType));
			list.getList().add(location);
		}
		locationCursor.close();
		
		return list;
	}
	
	/**
	 * Reads contacts by location_id from the contacts table; locationType is accepted but does not
	 * change the query.
	 */
	public ContactList getContacts(Location location, LocationType locationType) {
		ContactList list = new ContactList();
		String where = "location_id = " + location.getId();
		Cursor contactCursor = getDbHelper().query("contacts", null, where, null, null, null, null);
		while(contactCursor.moveToNext()) {
			Contact contact = new Contact(contactCursor);
			list.getList().add(contact);
		}
		contactCursor.close();
		
		return list;
	}
	
	/**
	 * Picks the timegroup table by type and reads the rows for this location. For each group it
	 * loads the hours, gives them the group's id and name, then attaches them.
	 */
	public TimeGroupList getTimeGroups(Location location, LocationType locationType) {
		String tableName;
		if(locationType == LocationType.BRANCH) {
			tableName = "branch_timegroup";
		} else {
			tableName = "atm_timegroup";
		}
		
		TimeGroupList list = new TimeGroupList();
		String where = "location_id = " + location.getId();
		Cursor timeGroupCursor = getDbHelper().query(tableName, null, where, null, null, null, null);
		while (timeGroupCursor.moveToNext()) {
			TimeGroup timeGroup = new TimeGroup(timeGroupCursor);
			HoursList hoursList = getHours(timeGroup, locationType);
			hoursList.updateTimeGroupId(timeGroup.getId());
			hoursList.setCategoryName(timeGroup.getName());
			timeGroup.setHoursList(hoursList);
			list.getList().add(timeGroup);
		}
		timeGroupCursor.close();
		
		return list;
	}
	
	/**
	 * Returns the hours rows whose timegroup_id equals the group's id, taken from the table for
	 * the given type; the list is empty when none match.
	 */
	public HoursList getHours(TimeGroup timeGroup, LocationType locationType) {
		String tableName;
		if(locationType == LocationType.BRANCH) {
			tableName = "branch_hours";
		} else {
			tableName = "atm_hours";
		}
		HoursList list = new HoursList();
		String where = "timegroup_id = " + timeGroup.getId();
		Cursor hoursCursor = getDbHelper().query(tableName, null, where, null, null, null, null);
		while (hoursCursor.moveToNext()) {
			Hours hours = new Hours(hoursCursor);
			list.getList().add(hours);
		}
		hoursCursor.close();
		return list;
	}
	
	private CreditUnionDbHelper getDbHelper() {
		return dbHelper;
	}
	
	void setDbHelper(CreditUnionDbHelper dbHelper) {
		this.dbHelper = dbHelper;
	}
}
