/*
 * Stores media items in media_items and fetches the ones a category refers to by matching the
 * category's item ids against the external_id column. Insert replaces the whole table; the read
 * builds one OR term per id with bound arguments.
 */
package com.obtebex.cuae.processor;

import android.database.Cursor;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.model.MediaCenterCategory;
import com.obtebex.cuae.model.MediaItem;
import com.obtebex.cuae.model.list.MediaItemList;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class MediaItemProcessor {

    public static final String TAG = MediaItemProcessor.class.getSimpleName();
    
    @Inject
    private CreditUnionDbHelper database;
    
    public int insertList(MediaItemList itemList) {
        
        getDatabase().delete("media_items", null, null);
        
        return getDatabase().insertList("media_items", itemList.getList());
    }

    /**
     * Returns null, not an empty list, when the category has no item ids. Otherwise it returns the
     * matching rows, which may be an empty list.
     */
    public List<MediaItem> getMediaItemList(MediaCenterCategory category) {
        
        List<MediaItem> list = null;
        
        ArrayList<Integer> itemIds = category.getItemIds();
        if (itemIds.size() == 0) {
            return list;
        }
        
        // Match any of the category's item ids
        String where = "";
        // Uses one placeholder per id. For ids [4, 9] the loop builds "external_id = ? OR
        // external_id = ?" with arguments {"4", "9"}. A duplicate id only repeats a term and does
        // not duplicate rows.
        String[] selectionArgs = new String[itemIds.size()]; 
        for (int i = 0; i < itemIds.size(); i++) {
        	where += "external_id = ?";
        	selectionArgs[i] = "" + String.valueOf(itemIds.get(i));
        	// The separator goes only between terms, so no OR trails after the last one.
        	if (i < itemIds.size() - 1) {
        		where += " OR ";
        	}
        }
        
        Cursor mediaCategoryCursor = getDatabase().query("media_items", null, where, selectionArgs, null, null, null);
        
        list = new ArrayList<MediaItem>();

        while (mediaCategoryCursor.moveToNext()) {
            MediaItem item = new MediaItem(mediaCategoryCursor);
            list.add(item);
        }

        mediaCategoryCursor.close();
        
        return list;
    }
    
    private CreditUnionDbHelper getDatabase() {
        return database;
    }

    void setDatabase(CreditUnionDbHelper database) {
        this.database = database;
    }
    
}
