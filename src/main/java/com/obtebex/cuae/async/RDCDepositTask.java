/*
 * Deposits a check in the background by passing the task's context, the credentials given at
 * construction and the first CheckDeposit parameter to the plugin web service, returning the
 * resulting Transaction.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.cachet.CheckDeposit;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

public class RDCDepositTask extends BasePluginTask<CheckDeposit, Void, Transaction> {
	
	public static final String TAG = RDCDepositTask.class.getSimpleName();

	private UserCredentials userCredentials;

	public RDCDepositTask(Context context, PluginWebService pluginService, 
			UserCredentials userCredentials) {

		super(context, pluginService);
		
		setUserCredentials(userCredentials);
	}

	@Override
	protected RestMethodResult<Transaction> doInBackground(CheckDeposit... params) {

		// Reads params[0] directly, so execute must be called with at least one CheckDeposit.
		return getPluginService().depositCheck(getContext(), getUserCredentials(), params[0]);
	}

	protected UserCredentials getUserCredentials() {

		return userCredentials;
	}

	/**
	 * doInBackground reads the credentials through the getter when it runs, so a value set here
	 * before execution takes effect.
	 */
	protected void setUserCredentials(UserCredentials userCredentials) {

		this.userCredentials = userCredentials;
	}

}
