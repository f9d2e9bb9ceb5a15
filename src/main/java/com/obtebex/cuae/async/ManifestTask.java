/*
 * Downloads the manifest only when the server reports a newer version than the one recorded in
 * preferences. doInBackground first asks the plugin service for the manifest version and compares
 * it with the stored current version. It fetches the full manifest only when the server's version
 * is higher, and the stored version moves forward only after that fetch succeeds.
 */
package com.obtebex.cuae.async;

import android.content.Context;
import android.database.Cursor;

import com.google.inject.Inject;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.model.Manifest;
import com.obtebex.cuae.model.ManifestVersion;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.webservice.PluginWebService;

import roboguice.RoboGuice;

public class ManifestTask extends BasePluginTask<Void, Void, Manifest> {
	
	@Inject private CreditUnionDbHelper dbHelper;
	
	private SharedPreferencesUtil prefs;
	
	public ManifestTask(final Context context, final SharedPreferencesUtil prefs, 
			final PluginWebService pluginService) {
		
		super(context, pluginService);
		
		setPrefs(prefs);
		
		RoboGuice.getInjector(context).injectMembers(this);
	}

	@Override
	protected RestMethodResult<Manifest> doInBackground(Void... params) {

		final Cursor cursor = dbHelper.query("table_calculator", null, null, null, null, null, null);
		if (cursor != null) {
			cursor.close();
		}
			 
		final RestMethodResult<ManifestVersion> versionResult = getPluginService()
				.fetchManifestVersion(getContext());
		
		RestMethodResult<Manifest> result;
		
		if (versionResult.success()) {
			
			final Integer version = versionResult.getResource().getVersion();
			
			// For example, with 4 stored and 5 reported, the manifest is fetched and 5 is saved on
			// success; with 5 reported and 5 stored, nothing is fetched.
			if (version > getPrefs().getCurrentManifestVersion().intValue()) {
				
				result = getPluginService().fetchManifest(getContext());
				
				if (result.success()) {
				
					getPrefs().setCurrentManifestVersion(version);
				}
			}
			else {
				
				// Already up to date: the result carries the version call's status code and
				// message with a null Manifest.
				result = new RestMethodResult<Manifest>(versionResult.getStatusCode(), 
														versionResult.getStatusMsg(), null);
			}
		}
		else {
			
			result = new RestMethodResult<Manifest>(versionResult.getStatusCode(), 
													versionResult.getStatusMsg(), null);
		}
		
		return result;
	}

	private SharedPreferencesUtil getPrefs() {
		
		return prefs;
	}

	private void setPrefs(final SharedPreferencesUtil prefs) {
		
		this.prefs = prefs;
	}
}
