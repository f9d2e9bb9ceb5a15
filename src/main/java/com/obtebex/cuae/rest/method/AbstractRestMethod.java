package com.obtebex.cuae.rest.method;

import android.content.Context;
import android.util.Log;

import com.obtebex.cuae.R;
import com.obtebex.cuae.model.Resource;
import com.obtebex.cuae.rest.DefaultRestClient;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.Response;
import com.obtebex.cuae.rest.RestClient;
import com.obtebex.cuae.util.NetworkUtil;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public abstract class AbstractRestMethod <T extends Resource> implements RestMethod<T> {

    private static final String TAG = AbstractRestMethod.class.getSimpleName();

    public static final String PATH_ORGANIZATION_PLUGINS = "/organization_plugins";

    public static final int HTTP_ERROR_NO_CONNECTION = 507;
    public static final int HTTP_ERROR_UNKNOWN = 506;

    private SharedPreferencesUtil prefs;
    private NetworkUtil networkUtil;
    private RestClient restClient;

    public static final String DEFAULT_ENCODING = "UTF-8";

    /**
     * Flag to determine whether the Accept and Content-Type headers should be added to the request
     */
    private boolean addJsonHeaders = true;

    private Context context;

    public AbstractRestMethod(Context context, SharedPreferencesUtil prefs) {
        this.context = context.getApplicationContext();
        setPrefs(prefs);
    }

    /**
     * Builds and executes the request of this method
     *
     * @return  {@code RestMethodResult<T>} containing the resource, response code, and status
     */
    @Override
    public RestMethodResult<T> execute() {

        RestMethodResult<T> result;

        if (!getNetworkUtil().isNetworkConnected(getContext())) {
            result = new RestMethodResult<T>(HTTP_ERROR_NO_CONNECTION, "No connection found", null);
        } else {
            Request request;

            try {
                request = buildRequest();
            } catch (Exception e) {
                Log.d(TAG, e.getMessage(), e);
                return new RestMethodResult<T>(HTTP_ERROR_UNKNOWN, e.getMessage(), null);
            } catch (Error err) {
                Log.e(TAG, err.getMessage(), err);
                return new RestMethodResult<T>(HTTP_ERROR_UNKNOWN, err.getMessage(), null);
            }

            if (isAddJsonHeaders()) {
                addHeaders(request);
            }

            Response response = doRequest(request);
            result = buildResult(response);
        }

        return result;
    }

    /**
     * Adds the application's headers to all requests
     *
     * @param   request
     *          REST Request
     */
    private void addHeaders(Request request) {
        if (request != null) {
            ArrayList<String> jsonContentType = new ArrayList<String>();
            jsonContentType.add("application/json");
            request.addHeader("Content-Type", jsonContentType);

            ArrayList<String> acceptHeader = new ArrayList<String>();
            acceptHeader.add("application/vnd.cumobile.v1");

            request.addHeader("Accept", acceptHeader);

            String username = getPrefs().getUsername();
            if (username == null) {
                ArrayList<String> organizationIdentifier = new ArrayList<String>();
                organizationIdentifier.add(getContext().getString(R.string.organization_id));
                request.addHeader("Organization-Identifier", organizationIdentifier);
            } else {
                ArrayList<String> usernameHeader = new ArrayList<String>();
                usernameHeader.add(username);
                request.addHeader("Username", usernameHeader);
            }

        }
    }

    /**
     * Returns the base url for the request
     * @return the base
     */
    protected String getBaseUrl() {
        return getContext().getString(R.string.base_url);
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Builds a {@code RestMethodResult<T>} containing the resource, response code, and status
     *
     * @param   response
     *          A {@link Response}} object
     *
     * @return  {@link RestMethodResult}
     */
    @SuppressWarnings("unchecked")
    protected RestMethodResult<T> buildResult(Response response) {
        RestMethodResult<T> result;
        int status = response.status;
        String statusMsg = "";
        T resource = null;

        try {
            String body = new String(response.body, getCharacterEncoding(response.headers));
            logResponse(status, body);

            if (status < HttpURLConnection.HTTP_OK || status >= HttpURLConnection.HTTP_MULT_CHOICE) {
                statusMsg = parseErrorBody(body);
            } else {
                resource = parseResponseBody(body);
            }

        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            status  = HTTP_ERROR_UNKNOWN;
            statusMsg = e.getMessage();
        }

        result = new RestMethodResult<T>(status, statusMsg, resource);

        return result;
    }

    /**
     * Returns a query string from a {@code Map<String, String>}
     *
     * @param   params
     *          Query parameters
     *
     * @return  {@code String} representing the query string
     */
    protected String buildQueryString(Map<String, String> params) {
        StringBuilder queryStringBuilder = new StringBuilder();
        Iterator<String> paramKeyIter = params.keySet().iterator();
        if (paramKeyIter.hasNext()) {
            queryStringBuilder.append(getKeyValuePair(params, paramKeyIter.next()));
        }
        while (paramKeyIter.hasNext()) {
            queryStringBuilder.append("&" + getKeyValuePair(params, paramKeyIter.next()));
        }
        return queryStringBuilder.toString();
    }

    private String getKeyValuePair(Map<String, String> params, String key) {
        return key + "=" + params.get(key);
    }

    /**
     * Parses the JSON for an error message.
     *
     * @param   errorBody
     *          JSON string
     *
     * @return  error message
     */
    protected String parseErrorBody(String errorBody) throws Exception {
        return "";
    }

    /**
     * Runs the {@link com.obtebex.cuae.rest.Request} and creates a {@link com.obtebex.cuae.rest.Response}
     *
     * @param   request
     *          Request object to execute
     *
     * @return  a {@code Response} object encapsulating the response details
     */
    protected Response doRequest(Request request) {
        logRequest(request);
        return getRestClient().execute(request);
    }

    private String getCharacterEncoding(Map<String, List<String>> headers) {
        return DEFAULT_ENCODING;
    }

    private NetworkUtil getNetworkUtil() {
        if (networkUtil == null) {
            networkUtil = new NetworkUtil();
        }
        return networkUtil;
    }

    /**
     * @param   networkUtil
     *          Provides utility functions to determine network state
     */
    public void setNetworkUtil(NetworkUtil networkUtil) {
        this.networkUtil = networkUtil;
    }

    private RestClient getRestClient() {
        if (restClient == null) {
            restClient = new DefaultRestClient();
        }
        return restClient;
    }

    /**
     * @param   restClient
     *          Executes a http request
     */
    public void setRestClient(RestClient restClient) {
        this.restClient = restClient;
    }

    /**
     * Uri for this request.
     *
     * @return  Uri
     */
    protected abstract URI getURI();

    /**
     * Tag used for logging
     *
     * @return  tag
     */
    protected abstract String getLogTag();

    /**
     * Builds the {@code Request} object used to execute the http request
     *
     * @return  a {@code Request} object
     */
    protected abstract Request buildRequest() throws JSONException, IOException;

    /**
     * Builds a {@code Resource} based on the JSON response
     *
     * @param   response
     *          The JSON response
     *
     * @return  Returns a Resource of type T
     */
    protected abstract T parseResponseBody(String response) throws Exception;

    private void logRequest(Request request) {
        Log.d(getLogTag(), "Request: " + request.getMethod().toString() + " " + request.getRequestUri().toASCIIString());
    }

    protected void logResponse(int status, String body) {
        Log.d(getLogTag(), "Response: status '" + status + "' body '" + body + "'.");
    }

    protected SharedPreferencesUtil getPrefs() {
        return prefs;
    }

    void setPrefs(SharedPreferencesUtil prefs) {
        this.prefs = prefs;
    }

    protected boolean isAddJsonHeaders() {
        return addJsonHeaders;
    }

    protected void setAddJsonHeaders(boolean addJsonHeaders) {
        this.addJsonHeaders = addJsonHeaders;
    }
}
