package com.obtebex.cuae.processor;

import android.database.Cursor;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.model.SharedNetwork;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton over the "shared_network" table.
 */
@Singleton
public class SharedNetworkProcessor {

    @Inject
    private CreditUnionDbHelper dbHelper;

    /**
     * Store a list of SharedNetwork models in the database
     */
    public void insertSocialNetworkList(List<SharedNetwork> socialNetworkList) {

        // Clear old list
        getDbHelper().delete("shared_network", null, null);

        // Replace with new list
        getDbHelper().insertList("shared_network", socialNetworkList);
    }

    /**
     * Returns a list of SharedNetwork models stored in the database
     */
    public List<SharedNetwork> getSharedNetworkList() {

        // Query the database
        Cursor cursor = getDbHelper().query("shared_network", null, null, null, null, null, null);

        // This stays null only when no cursor is returned. An empty table gives an empty list.
        List<SharedNetwork> sharedNetworkList = null;
        if (cursor != null) {
            // The list is pre-sized to the row count.
            sharedNetworkList = new ArrayList<SharedNetwork>(cursor.getCount());

            // The finally block closes the cursor even if the SharedNetwork constructor throws.
            try {
                // Translate cursor to SharedNetwork model list
                while (cursor.moveToNext()) {
                    SharedNetwork network = new SharedNetwork(cursor);
                    sharedNetworkList.add(network);
                }
            } finally {
                cursor.close();
            }
        }

        return sharedNetworkList;
    }

    private CreditUnionDbHelper getDbHelper() {
        return dbHelper;
    }
}
