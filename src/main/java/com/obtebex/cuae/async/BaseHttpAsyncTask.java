/*
 * Abstract Android AsyncTask that turns its string parameters into a URL through a subclass's
 * buildUrl and fetches that URL with an injected CuaeHttpClient, giving a CuaeHttpResponse. A
 * failure to build the URL, or a null URL, becomes a response with status BAD_URL and a null body,
 * so no exception propagates.
 */
package com.obtebex.cuae.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.inject.Inject;
import com.obtebex.cuae.async.CuaeHttpClient.CuaeHttpResponse;

import java.net.MalformedURLException;
import java.net.URL;

import roboguice.RoboGuice;

public abstract class BaseHttpAsyncTask extends 
		AsyncTask<String, Void, CuaeHttpResponse> {
	
	public static final String TAG = BaseHttpAsyncTask.class.getSimpleName();
	
	/**
	 * Status reported when the URL can't be built. It equals the -1 that CuaeHttpClient keeps when
	 * the request fails with an I/O error, so callers see both cases the same way.
	 */
	public static final int BAD_URL = -1;
	
	private Context context;

	@Inject private CuaeHttpClient httpClient;

	public BaseHttpAsyncTask(Context context) {
		
		setContext(context);
		RoboGuice.injectMembers(getContext(), this);
	}

	protected abstract URL buildUrl(String... params) throws MalformedURLException;
	
	@Override
	protected CuaeHttpResponse doInBackground(final String... params) {
		
		CuaeHttpResponse resp = null;
		
		try {
			
			final URL url = buildUrl(params);
			
			if (url == null) {
				
				throw new IllegalStateException("URL may not be null");
			}
			
			resp = getHttpClient().execute(url);
		}
		catch (final MalformedURLException e) {
			
			Log.e(TAG, e.getMessage(), e);
			
			resp = new CuaeHttpResponse(BAD_URL, null);
		}
		catch (final IllegalStateException e) {
			
			Log.e(TAG, e.getMessage(), e);
			
			resp = new CuaeHttpResponse(BAD_URL, null);
		}
		
		return resp;
	}
	
	public Context getContext() {
		
		return context;
	}

	private void setContext(final Context context) {
		
		this.context = context;
	}
	
	private CuaeHttpClient getHttpClient() {
		
		return httpClient;
	}
}
