/*
 * Sends a username retrieval request for the email address given as the first task parameter,
 * using the plugin service and the base task's context, and returns the service's response result
 * to the caller unchanged.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.SecurityRequestResponse;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

public class UsernameRequestTask extends BasePluginTask<String, Void, SecurityRequestResponse> {

    public final static String TAG = UsernameRequestTask.class.getSimpleName();

    public UsernameRequestTask(Context context, PluginWebService pluginService) {
        super(context, pluginService);
    }

    @Override
    protected RestMethodResult<SecurityRequestResponse> doInBackground(String... params) {

        // A null or empty parameter array throws before any request is sent; only the first string
        // is used as the email address.
        if (params == null || params.length < 1) {
            throw new IllegalArgumentException("Must include an email address");
        }

        RestMethodResult<SecurityRequestResponse> result = getPluginService().sendUsernameRetrievalRequest(getContext(), params[0]);
        return result;
    }
}
