/*
 * Registers an account for a user by sending a PUT whose JSON body holds the username and the
 * account's JSON form, then turns the reply into a User. It extends AbstractRestMethod directly
 * rather than the Cachet base, so nothing here injects a processor or builds a credential client.
 * The reply's status object decides between returning the user and throwing UserException.
 */
package com.obtebex.cuae.rest.method.cachet;

import android.content.Context;

import com.obtebex.cuae.exception.cachet.UserException;
import com.obtebex.cuae.model.cachet.Account;
import com.obtebex.cuae.model.cachet.CachetUserStatusCode;
import com.obtebex.cuae.model.cachet.User;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;
import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAccountMethod extends AbstractRestMethod<User>
{
	public static final String TAG = AddAccountMethod.class.getSimpleName();

	private static final String KEY_USER = "User";
	private static final String METHOD_ADD_ACCOUNT = "/rdc/user/";

	private URI uri;
	
	private Account account;
	private String username;
	
	public AddAccountMethod( Context context, SharedPreferencesUtil preferencesUtil, Account account, String username )
	{
		super( context, preferencesUtil );
		
		setAccount( account );
		setUsername( username );
	}

	@Override
	protected URI getURI()
	{
		// Built on first use from getBaseUrl and cached for later calls.
		if ( uri == null )
			uri = URI.create( getBaseUrl() + METHOD_ADD_ACCOUNT );

		return uri;
	}

	@Override
	protected String getLogTag()
	{
		return TAG;
	}

	@Override
	protected Request buildRequest() throws JSONException, IOException
	{
		// No extra headers are passed; the body bytes come from getBody.
		return new Request( Method.PUT, getURI(), null, getBody() );
	}
	
	private byte[] getBody() throws JSONException
	{
		JSONObject json = new JSONObject();
		
		json.put( "username", getUsername() );
		json.put( "account", getAccount().toJSONObject() );
		
		// String.getBytes encodes with the platform default charset.
		return json.toString().getBytes();
	}
	
	@Override
	protected User parseResponseBody( String responseBody ) throws Exception
	{
		User user = null;
		JSONObject jsonUser = null;
		JSONObject json = new JSONObject( responseBody );
		
		// A failed status is raised as a UserException carrying the server's message, rather than
		// returning null. On success the reply must hold a "User" object, or getJSONObject throws
		// JSONException.
		CachetUserStatusCode status = new CachetUserStatusCode( json );
		if ( status.success() )
		{
			jsonUser = json.getJSONObject( KEY_USER );
			user = new User( jsonUser );
		}
		else
		{
			throw new UserException( status.getMessage() );
		}

		return user;
	}
	
	// ///////////////////
	//
	// Properties
	//
	// ///////////////////

	private Account getAccount()
	{
		return this.account;
	}

	private void setAccount( Account account )
	{
		this.account = account;
	}

	private String getUsername()
	{
		return this.username;
	}

	private void setUsername( String username )
	{
		this.username = username;
	}
	
}
