/*
 * Fetches the device settings with a bodyless GET to the deviceSettings path under the Cachet base
 * URL, then builds a DeviceSettings from the whole reply object. The URI is created on first use
 * and reused afterwards.
 */
package com.obtebex.cuae.rest.method.cachet;

import android.content.Context;

import com.obtebex.cuae.model.cachet.DeviceSettings;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSettingsMethod extends AbstractCachetRestMethod<DeviceSettings>
{
	public static final String TAG = DeviceSettingsMethod.class.getSimpleName();
	
	public static final String METHOD_DEVICE_SETTINGS = "/deviceSettings";
	
	private URI uri;
	
	public DeviceSettingsMethod( Context context, SharedPreferencesUtil preferencesUtil, UserCredentials userCredentials )
	{
		super( context, preferencesUtil, userCredentials );
	}

	@Override
	protected URI getURI()
	{
		if ( uri == null )
		{
			// getBaseUrl reads the server from the injected processor at this moment, so a later
			// change of server does not reach this instance's cached URI.
			uri = URI.create( getBaseUrl() + METHOD_DEVICE_SETTINGS );
		}
		
		return uri;
	}
	
	@Override
	protected String getLogTag()
	{
		return TAG;
	}

	@Override
	protected Request buildRequest() throws JSONException
	{
		return new Request( Method.GET, getURI(), null, null );
	}
	
	@Override
	protected DeviceSettings parseResponseBody( String responseBody ) throws Exception
	{
		DeviceSettings deviceSettings = null;
		
		JSONObject jsonResponse = new JSONObject( responseBody );
		// The whole top-level object is passed on, not a nested key; a reply that is not a JSON
		// object throws JSONException.
		deviceSettings = new DeviceSettings( jsonResponse );
		
		return deviceSettings;
	}

}
