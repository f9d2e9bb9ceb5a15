/*
 * Shared base for the Cachet REST calls. It injects an RDCProcessor through RoboGuice and keeps
 * the caller's credentials, handing them to a CachetRestClient. It builds each call's base URL
 * from the server the processor reports plus a path string resource, and subclasses append their
 * own endpoint to getBaseUrl.
 */
package com.obtebex.cuae.rest.method.cachet;

import android.content.Context;

import com.google.inject.Inject;
import com.obtebex.cuae.R;
import com.obtebex.cuae.model.Resource;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.rest.CachetRestClient;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.net.URI;

import roboguice.RoboGuice;

public abstract class AbstractCachetRestMethod<T extends Resource> extends AbstractRestMethod<T>
{
	public static final String TAG = AbstractCachetRestMethod.class.getSimpleName();

	private static final String CACHET_SCHEME = "https://";

	@Inject
	private RDCProcessor rdcProcessor;
	private UserCredentials userCredentials;
	
	public AbstractCachetRestMethod( Context context, SharedPreferencesUtil preferencesUtil, UserCredentials userCredentials )
	{
		super( context, preferencesUtil );
		
		// This must run before any getBaseUrl call, because getBaseUrl reads the injected
		// processor; setRDCProcessor can replace the processor afterwards.
		RoboGuice.injectMembers( context, this );
		
		setUserCredentials( userCredentials );
		
		// The rest client is built once, here, from the credentials stored just above.
		setRestClient( new CachetRestClient( getUserCredentials() ) );
	}
	
	@Override
	protected String getBaseUrl()
	{
		String cachetServer = getRDCProcessor().getCachetServer();
		return createCachetServerUrl( cachetServer ) + getContext().getString( R.string.cachet_mobile_services_api );
	}
	
	private String createCachetServerUrl( String server )
	{
		String host;
		URI cachetUri = URI.create( server );
		String fullPath;
		
		if ( !cachetUri.isAbsolute() )
		{
			fullPath = CACHET_SCHEME + server;
		}
		else
		{
			host = cachetUri.getHost();
			if ( host == null )
			{
				fullPath = CACHET_SCHEME + server;
			}
			else
			{
				fullPath = CACHET_SCHEME + host + ( cachetUri.getPort() != -1 ? ":" + cachetUri.getPort() : "" );
			}
		}
		
		return fullPath;
	}
	
	protected UserCredentials getUserCredentials()
	{
		return userCredentials;
	}

	private void setUserCredentials( UserCredentials userCredentials )
	{
		this.userCredentials = userCredentials;
	}

	public RDCProcessor getRDCProcessor()
	{
		return rdcProcessor;
	}

	public void setRDCProcessor( RDCProcessor rdcProcessor )
	{
		this.rdcProcessor = rdcProcessor;
	}
	
}
