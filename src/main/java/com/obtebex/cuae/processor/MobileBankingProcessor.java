/*
 * Holds one mobile banking record in the mobile_banking table. Insert wipes the table and writes a
 * single row, and get rebuilds the object from the first row.
 */
package com.obtebex.cuae.processor;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.model.MobileBanking;

@Singleton
public class MobileBankingProcessor {

	public static final String TAG 					= MobileBankingProcessor.class.getSimpleName();
	
	@Inject
	private CreditUnionDbHelper dbHelper;
	
	/**
	 * mobileBanking must be non-null, since toContentValues is called on it. The delete runs first
	 * so an older record is not left beside the new one.
	 */
	public void insertMobileBanking(MobileBanking mobileBanking) {			
		
		// Delete currently existing mobile banking settings. 
		getDbHelper().delete("mobile_banking", null, null);
		
		// Insert the content values.
		ContentValues cv = mobileBanking.toContentValues();	
		
		getDbHelper().insert("mobile_banking", null, cv);		
	}

	/**
	 * Returns null when the query yields no cursor or the table is empty.
	 */
	public MobileBanking getMobileBanking() {
		
		MobileBanking mobileBanking = null;
		
		Cursor cursor = getDbHelper().query(
				"mobile_banking", 
				null, 
				null,
				null, 
				null, 
				null, 
				null);
		
		if (cursor != null) {
			
			if (cursor.getCount() > 0) {
				// Moves off the before-first position so the constructor reads the first row.
				cursor.moveToFirst();
				mobileBanking = new MobileBanking(cursor);
			}
			
			cursor.close();
		}
		
		return mobileBanking;
	}

	private CreditUnionDbHelper getDbHelper() {
		return dbHelper;
	}

	void setDbHelper(CreditUnionDbHelper dbHelper) {
		this.dbHelper = dbHelper;
	}	
}
