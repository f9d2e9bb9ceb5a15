/*
 * Retrieves the transaction history with a bodyless GET to the transactions path and turns the
 * reply's "Transactions" array into a TransactionList. The request URI is built once from the
 * Cachet base URL and cached for later calls.
 */
package com.obtebex.cuae.rest.method.cachet;

import android.content.Context;

import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.cachet.list.TransactionList;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.net.URI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionHistoryMethod extends AbstractCachetRestMethod<TransactionList>
{
	public static final String TAG = TransactionHistoryMethod.class.getSimpleName();
	
	private static final String KEY_TRANSACTIONS = "Transactions";
	private static final String METHOD_TRANSACTIONS = "/transactions";
	
	private URI uri;
	
	public TransactionHistoryMethod( Context context, SharedPreferencesUtil preferencesUtil, UserCredentials userCredentials )
	{
		super( context, preferencesUtil, userCredentials );
	}

	@Override
	protected URI getURI()
	{
		if ( uri == null )
		{
			// Same path that DepositCheckMethod posts to; only the verb differs, GET here.
			uri = URI.create( getBaseUrl() + METHOD_TRANSACTIONS );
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
	protected TransactionList parseResponseBody( String responseBody ) throws Exception
	{
		TransactionList transactionList = null;
		JSONObject jsonResponse = new JSONObject( responseBody );
		// getJSONArray throws JSONException if the key is missing or is not an array, so an absent
		// list fails the parse rather than giving an empty result.
		JSONArray jsonArray = jsonResponse.getJSONArray( KEY_TRANSACTIONS );

		transactionList = new TransactionList( jsonArray );

		return transactionList;
	}
	
}
