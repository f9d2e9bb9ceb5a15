/*
 * Fetches the account types with a plain GET to the account-types path, sending no headers and no
 * body. The response text is handed directly to AccountTypesList, which does the parsing. The URI
 * is built on first use and cached.
 */
package com.obtebex.cuae.rest.method.plugin.remotedeposit;

import android.content.Context;

import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.model.list.AccountTypesList;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;
import java.net.URI;

import org.json.JSONException;

public class RDCAccountTypesMethod extends AbstractRestMethod<AccountTypesList> {

    public static final String TAG = RDCAccountTypesMethod.class.getSimpleName();

    private static final String METHOD_ACCOUNTS_LIST = "/rdc/account_types";

    private URI uri;

    public RDCAccountTypesMethod(Context c, SharedPreferencesUtil prefs) {
        super(c, prefs);
    }

    @Override
    protected URI getURI() {
        if (uri == null) {
            uri = URI.create(getBaseUrl() + METHOD_ACCOUNTS_LIST);
        }

        return uri;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Request buildRequest() throws JSONException, IOException {
        return new Request(Method.GET, getURI(), null, null);
    }

    @Override
    protected AccountTypesList parseResponseBody(String responseBody) throws Exception {
        // Parsing errors thrown by the AccountTypesList constructor propagate out of this method
        // unchanged.
        return new AccountTypesList(responseBody);
    }

}
