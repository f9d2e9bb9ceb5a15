/*
 * Fetches the remote-deposit transaction history for one user: the credentials given at
 * construction are stored here and passed, together with the base task's context, to the plugin
 * service's fetchTransactions call when the task runs.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.cachet.list.TransactionList;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

public class RDCTransactionHistoryTask extends BasePluginTask<Void, Void, TransactionList> {

    public final static String TAG = RDCTransactionHistoryTask.class.getSimpleName();

    /**
     * The credentials the fetch is made for; they are read only when doInBackground runs, so a
     * change made through the setter before then affects which user's history is requested.
     */
    private UserCredentials userCredentials;

    public RDCTransactionHistoryTask(Context context, PluginWebService pluginService, UserCredentials userCredentials) {
        super(context, pluginService);
        setUserCredentials(userCredentials);
    }

    @Override
    protected RestMethodResult<TransactionList> doInBackground(Void... params) {
        return getPluginService().fetchTransactions(getContext(), getUserCredentials());
    }

    protected UserCredentials getUserCredentials() {
        return userCredentials;
    }

    protected void setUserCredentials(UserCredentials userCredentials) {
        this.userCredentials = userCredentials;
    }

}
