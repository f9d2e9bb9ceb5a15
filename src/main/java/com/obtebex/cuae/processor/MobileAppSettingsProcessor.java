/*
 * Stores the mobile app settings record in mobile_app_settings and reads it back. Each insert also
 * copies the record's user data prompt setting into shared preferences.
 */
package com.obtebex.cuae.processor;

import android.database.Cursor;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.model.MobileAppSettings;
import com.obtebex.cuae.util.SharedPreferencesUtil;

@Singleton
public class MobileAppSettingsProcessor {

	@Inject
	CreditUnionDbHelper dbHelper;
	
    @Inject
    private SharedPreferencesUtil prefs;
    
    /**
     * Returns null when the table is empty; otherwise it builds the settings from the first row.
     */
    public MobileAppSettings getMobileAppSettings() {
    	Cursor settingsCursor = getDbHelper().query("mobile_app_settings", null, null, null, null, null, null);
    	MobileAppSettings settings = null;
    	
    	if (settingsCursor.moveToFirst()) {
    		settings = new MobileAppSettings(settingsCursor);
    	}

    	settingsCursor.close();
    	
    	return settings;
    }

	public long insertMobileAppSettings(MobileAppSettings appSettings) {
		
		// The prompt setting is saved to preferences before the database is touched, so it
		// persists even if the insert below throws.
		if (appSettings != null && appSettings.getUserDataPromptSetting() != null) {
			getPrefs().setUserDataPromptSetting(appSettings.getUserDataPromptSetting());
		}
		
		// -1 signals that nothing was written because the argument was null.
		if (appSettings == null) {
			return -1;
		}
		
		// Clearing first keeps the table to the one row inserted next.
		getDbHelper().delete("mobile_app_settings", null, null);
		
		return getDbHelper().insertOrThrow(
			"mobile_app_settings", 
			null, 
			appSettings.toContentValues());
	}
	    
    private CreditUnionDbHelper getDbHelper() {
		return dbHelper;
	}

    void setDbHelper(CreditUnionDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    private SharedPreferencesUtil getPrefs() {
        return prefs;
    }

    void setPrefs(SharedPreferencesUtil prefs) {
        this.prefs = prefs;
    } 
    
}
