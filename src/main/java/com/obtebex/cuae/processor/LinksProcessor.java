package com.obtebex.cuae.processor;

import android.database.Cursor;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.model.Link;
import com.obtebex.cuae.model.enums.DisplayOn;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles DB activity around links in the application
 *
 */
@Singleton
public class LinksProcessor {

    @Inject
    CreditUnionDbHelper dbHelper;
    
    /**
     * Returns a list of all links with the given display type
     * @param displayOn - Display type the links are filtered by.  Links that are for both
     * 						will automatically be returned
     * @return the matching links
     */
    public List<Link> getLinks(DisplayOn displayOn) {
    	// Stored links marked BOTH always match. Passing BOTH binds the same value twice and
    	// returns only BOTH links.
    	List<Link> list = new ArrayList<Link>();
    	String where = "display_on=? OR display_on=?";
    	// Values are compared by enum ordinal, so reordering the DisplayOn constants changes which
    	// stored rows match.
    	String[] whereArgs = {String.valueOf(DisplayOn.BOTH.ordinal()), String.valueOf(displayOn.ordinal())};
    	Cursor linkCursor = getDbHelper().query("link_plugin", null, where, whereArgs, null, null, null);
    	while (linkCursor.moveToNext()) {
    		Link link = new Link(linkCursor);
    		list.add(link);
    	}
    	
    	linkCursor.close();
    	
    	return list;
    }
    
    /**
     * Inserts a list of links into the link table, clearing at the same time
     * @param links
     */
    public void insertLinks(List<Link> links) {
    	// Deleting before inserting leaves the table holding exactly the given links.
    	getDbHelper().delete("link_plugin", null, null);
    	getDbHelper().insertList("link_plugin", links);
    }
    
    private CreditUnionDbHelper getDbHelper() {
        return dbHelper;
    }
    
    void setDbHelper(CreditUnionDbHelper dbHelper) {
    	this.dbHelper = dbHelper;
    }
}
