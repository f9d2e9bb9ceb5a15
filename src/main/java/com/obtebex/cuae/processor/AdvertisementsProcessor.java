/*
 * Caches one advertisement group in two tables: the settings row in advertisement_settings and the
 * ads in advertisements_ads. The group is rebuilt from those tables on read. A write always wipes
 * both tables first, so the store holds only the latest group. A read starts from the settings
 * table, and ads are loaded only when a settings row exists.
 */
package com.obtebex.cuae.processor;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.model.AdvertisementGroup;
import com.obtebex.cuae.model.list.AdvertisementList;

@Singleton
public class AdvertisementsProcessor {

	public static final String TAG 					= AdvertisementsProcessor.class.getSimpleName();
	
	@Inject
	private CreditUnionDbHelper dbHelper;
	
	/**
	 * Replaces the cached group. Both deletes run before the inserts, so no rows from an earlier
	 * group survive beside the new ones. adGroup, its ad list and its settings must be non-null,
	 * since each is dereferenced.
	 */
	public void insertAdvertisements(AdvertisementGroup adGroup) {			
		
		// Delete currently existing advertisements. 
		getDbHelper().delete("advertisements_ads", null, null);
		
		// Delete current advertisement settings.
		getDbHelper().delete("advertisement_settings", null, null);
		
		// Insert the data
		getDbHelper().insertList("advertisements_ads", adGroup.getAds().getList());
		
		// Insert the settings.
		ContentValues cv = adGroup.getSettings().toContentValues();
		
		getDbHelper().insert("advertisement_settings", null, cv);		
	}

	/**
	 * Returns null when the settings query yields no cursor or no rows. Otherwise the group gets
	 * settings from the first row, and ads only if advertisements_ads has rows; an empty ad table
	 * leaves the group's ads as constructed.
	 */
	public AdvertisementGroup getAdvertisementGroup() {
		
		AdvertisementGroup adGroup = null;
		
		Cursor cursorSettings = getDbHelper().query(
				"advertisement_settings", 
				null, 
				null,
				null, 
				null, 
				null, 
				null);
		
		if (cursorSettings != null) {
			
			if (cursorSettings.getCount() > 0) {
				
				adGroup = new AdvertisementGroup();
				
				// A fresh cursor sits before the first row, so this positions it on the settings
				// row that is read next.
				cursorSettings.moveToFirst();
				
				AdvertisementGroup.Settings s = new AdvertisementGroup.Settings(cursorSettings);
				
				adGroup.setSettings(s);
				
				cursorSettings.close();
			
				// The settings cursor was closed just above, and the same variable now holds the
				// ads cursor, which the close after this block releases.
				cursorSettings = getDbHelper().query(
						"advertisements_ads", 
						null, 
						null,
						null, 
						null, 
						null, 
						null);
				
				if (cursorSettings != null && cursorSettings.getCount() > 0) {
					
					AdvertisementList advertisementList = new AdvertisementList(cursorSettings);
					adGroup.setAds(advertisementList);
				}
			}
			
			cursorSettings.close();
		}
		
		return adGroup;
	}

	private CreditUnionDbHelper getDbHelper() {
		return dbHelper;
	}

	void setDbHelper(CreditUnionDbHelper dbHelper) {
		this.dbHelper = dbHelper;
	}	
}
