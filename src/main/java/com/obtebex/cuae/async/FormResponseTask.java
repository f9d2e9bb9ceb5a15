/*
 * Submits one FormResponse by building a FormResponseMethod from the context, the given
 * preferences and the first parameter, then executing it in doInBackground. The plugin service
 * passed to the base is null, so this task never calls getPluginService.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.FormResponse;
import com.obtebex.cuae.rest.method.RestMethod;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.rest.method.plugin.FormResponseMethod;
import com.obtebex.cuae.util.SharedPreferencesUtil;

public class FormResponseTask extends BasePluginTask<FormResponse, Void, FormResponse> {
	
	public static final String TAG = FormResponseTask.class.getSimpleName();
	
	private SharedPreferencesUtil prefs;

	public FormResponseTask(final Context context, final SharedPreferencesUtil prefs) {
		
		super(context, null);
		
		setPrefs(prefs);
	}
	
	@Override
	protected RestMethodResult<FormResponse> doInBackground(FormResponse... params) {
		
		// Throws when no FormResponse is given; parameters after the first are ignored.
		if (params == null || params.length < 1) {
			
			throw new IllegalArgumentException("Must supply a FormResponse as a parameter.");
		}
		
		final RestMethod<FormResponse> method = new FormResponseMethod(getContext(), getPrefs(), 
				params[0]);
		
		final RestMethodResult<FormResponse> result = method.execute();
		
		return result;
	}

	private SharedPreferencesUtil getPrefs() {
		
		return prefs;
	}

	void setPrefs(final SharedPreferencesUtil prefs) {
		
		this.prefs = prefs;
	}
}
