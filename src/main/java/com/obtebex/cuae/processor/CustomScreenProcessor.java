/*
 * Keeps the custom_screen table as a full copy of the last list stored, and looks up single
 * screens in it by id.
 */
package com.obtebex.cuae.processor;

import android.database.Cursor;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.model.CustomScreen;
import com.obtebex.cuae.model.list.CustomScreenList;

@Singleton
public class CustomScreenProcessor {

	@Inject
	private CreditUnionDbHelper dbHelper;
	
	/**
	 * Clears the table first, so screens missing from the new list are gone afterwards.
	 */
	public void insertCustomScreens(CustomScreenList list) {
		
		getDbHelper().delete("custom_screen", null, null);
		
		getDbHelper().insertList("custom_screen", list.getList());
	}
	
	/**
	 * Returns null when no row has the id or the query gives no cursor. Only the first matching
	 * row is read, and the finally block closes the cursor even if the constructor throws.
	 */
	public CustomScreen fetchCustomScreen(int id) {
		
		CustomScreen screen = null;
		
		Cursor c = getDbHelper().query(
				"custom_screen",
				null, 
				"id = ?", 
				new String[] { Integer.toString(id) }, 
				null, 
				null, 
				null);
		
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					screen = new CustomScreen(c);
				}
			} finally {
				c.close();
			}
		}
		
		return screen;
	}
	
	private CreditUnionDbHelper getDbHelper() {
		return dbHelper;
	}
	
	void setDbHelper(CreditUnionDbHelper dbHelper) {
		this.dbHelper = dbHelper;
	}
	
}
