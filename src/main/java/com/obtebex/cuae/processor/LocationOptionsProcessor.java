/*
 * Replaces the location_options table with a given list and reads back the name and value columns
 * of every row.
 */
package com.obtebex.cuae.processor;

import android.database.Cursor;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.model.LocationOption;
import com.obtebex.cuae.model.list.LocationOptionsList;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class LocationOptionsProcessor {
	@Inject
	private CreditUnionDbHelper dbHelper;
	
	/**
	 * Deletes all rows before inserting, so only the given options remain; the return value is
	 * insertList's count.
	 */
	public int insertLocationOptions(LocationOptionsList locationOptionsList) {
		getDbHelper().delete("location_options", null, null);
		return getDbHelper().insertList("location_options", locationOptionsList.getList());
	}
	
	/**
	 * Returns null only when the query yields no cursor; an empty table gives an empty list.
	 */
	public List<LocationOption> fetchLocationOptions() {
		Cursor c = getDbHelper().query(
				"location_options", 
				new String[] { "name", "value" }, 
				null, 
				null, 
				null, 
				null, 
				null);
		List<LocationOption> list = null;
		
		if (c != null) {
			
			// The list is sized from the row count, so it need not grow while filling.
			list = new ArrayList<LocationOption>(c.getCount());
			
			// The finally block closes the cursor even if building an option throws.
			try {
				while (c.moveToNext()) {
					LocationOption option = new LocationOption(c);
					list.add(option);
				}
			} finally {
				c.close();
			}
		}
		
		return list;
	}
	
	private CreditUnionDbHelper getDbHelper() {
		return dbHelper;
	}
	
	void setDbHelper(CreditUnionDbHelper dbHelper) {
		this.dbHelper = dbHelper;
	}
	
}
