/*
 * Keeps media categories in the media_categories table. Insert replaces the whole table,
 * getMediaCenterCategoryList reads every row back, and update rewrites one row keyed by its id.
 */
package com.obtebex.cuae.processor;

import android.database.Cursor;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.model.MediaCenterCategory;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class MediaCenterCategoryProcessor {

    @Inject
    CreditUnionDbHelper dbHelper;
	
	/**
	 * Null only when the query yields no cursor; an empty table gives an empty list.
	 */
	public List<MediaCenterCategory> getMediaCenterCategoryList() {
		List<MediaCenterCategory> list = null;
		Cursor mediaCategoryCursor = getDbHelper().query("media_categories", null, null, null, null, null, null);
		
		if (mediaCategoryCursor != null) {
			
			list = new ArrayList<MediaCenterCategory>();
			
			while (mediaCategoryCursor.moveToNext()) {
				MediaCenterCategory mediaCategory = new MediaCenterCategory(mediaCategoryCursor);
				list.add(mediaCategory);
			}
			
			mediaCategoryCursor.close();
		}
		
		return list;		
	}

	/**
	 * Clears the table before inserting, so the stored categories are exactly the given list.
	 * Returns insertList's count.
	 */
	public int insertMediaCenterCategories(List<MediaCenterCategory> mediaCenterCategoryList) {
		getDbHelper().delete("media_categories", null, null);
		return  getDbHelper().insertList("media_categories", mediaCenterCategoryList);
	}
	
	/**
	 * getId() returns an object here, so a null id throws before the update runs. Returns the
	 * count of rows changed, which is 0 if the id is not stored.
	 */
	public int updateMediaCenterCategory(MediaCenterCategory mediaCenterCategory) {
		String[] values = new String[] { mediaCenterCategory.getId().toString() };
		return getDbHelper().update("media_categories", mediaCenterCategory.toContentValues(), "id = ?", values);
	}

	private CreditUnionDbHelper getDbHelper() {
		return dbHelper;
	}

	void setDbHelper(CreditUnionDbHelper dbHelper) {
		this.dbHelper = dbHelper;
	}
}
