/*
 * Performs one HTTP request for a URL and packs the status code and body bytes into a
 * CuaeHttpResponse. execute opens the connection, lets addHeaders set the JSON and identity
 * headers, then reads the status and content, and it disconnects in a finally block. The username
 * stored in the injected SharedPreferencesUtil decides whether the request identifies the user or
 * the organization.
 */
package com.obtebex.cuae.async;

import android.content.Context;
import android.util.Log;

import com.google.inject.Inject;
import com.obtebex.cuae.R;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.util.UrlConnectionUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import roboguice.RoboGuice;

public class CuaeHttpClient {
	
	public static final String TAG = CuaeHttpClient.class.getSimpleName();
	
	private Context context;

	@Inject private SharedPreferencesUtil prefs;
	
	public CuaeHttpClient(final Context context) {
		
		setContext(context);
		RoboGuice.injectMembers(getContext(), this);
	}

	public CuaeHttpResponse execute(final URL url) {
		
		// Stays -1, with a null body, if opening or reading the connection throws an IOException,
		// so a failure comes back as a response rather than an exception.
		int status = -1;
		byte[] body = null;
		HttpURLConnection conn = null;
		
		// This check is outside the try block, so the IllegalStateException reaches the caller;
		// BaseHttpAsyncTask catches it.
		if (url == null) {
			
			throw new IllegalStateException("Must supply an URL when executing this client");
		}
		
		try {
			
			Log.d(TAG, "Sending username retrieval request.");
			
	        conn = (HttpURLConnection) url.openConnection();
	        
	        addHeaders(conn);
	        
	        conn.setDoOutput(true);
	        
	        status = conn.getResponseCode();
	        
	        Log.d(TAG, "Status: " + String.valueOf(status));
	        
	        body = UrlConnectionUtil.getConnectionContent(conn);
		}
		catch (final MalformedURLException e) {
			
			Log.e(TAG, e.getMessage(), e);
		} 
		catch (final IOException e) {
			
			Log.e(TAG, e.getMessage(), e);
		}
		finally {
			
			if (conn != null) {
				
				conn.disconnect();
			}
		}
		
		final CuaeHttpResponse result = new CuaeHttpResponse(status, body);
		
		return result;
	}
	
	protected void addHeaders(final HttpURLConnection conn) {
		
		// setRequestProperty replaces any existing value, while the add calls that follow append.
		conn.setRequestProperty("Accept-Encoding", "identity");
		conn.addRequestProperty("Content-Type", "application/json");
		conn.addRequestProperty("Accept", "application/vnd.cumobile.v1");

        final String username = getPrefs().getUsername();

        // Exactly one identity header is sent: the organization id string resource when no
        // username is stored, otherwise the username.
        if (username == null) {

	        conn.addRequestProperty("Organization-Identifier", getContext().getString(
	        		R.string.organization_id));
        }
        else {
	        
	        conn.addRequestProperty("Username", username);
        }
	}
	
	public Context getContext() {
		
		return context;
	}

	private void setContext(final Context context) {
		
		this.context = context;
	}

	public SharedPreferencesUtil getPrefs() {
		
		return prefs;
	}
	
	public static class CuaeHttpResponse {
		
		private int status;

		private byte[] body;
		
		public CuaeHttpResponse(final int status, final byte[] body) {
			
			this.status = status;
			this.body = body;
		}

		public int getStatus() {
			
			return status;
		}

		public byte[] getBody() {
			
			return body;
		}
	}
}
