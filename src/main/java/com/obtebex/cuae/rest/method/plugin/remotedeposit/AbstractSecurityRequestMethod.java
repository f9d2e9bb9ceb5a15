/*
 * Base class for POST requests that ask for account security help; each subclass names its
 * endpoint and fills in the JSON body. getBody creates an empty JSON object, lets the subclass add
 * its fields through addBodyContent, and serializes it. Every response is parsed as a
 * SecurityRequestResponse, and buildResult treats a 404 body the same way so that its content
 * reaches the caller.
 */
package com.obtebex.cuae.rest.method.plugin.remotedeposit;

import android.content.Context;
import android.util.Log;

import com.obtebex.cuae.model.SecurityRequestResponse;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.Response;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractSecurityRequestMethod extends AbstractRestMethod<SecurityRequestResponse> {

    public static final String TAG = AbstractSecurityRequestMethod.class.getSimpleName();

    private URI uri;

    public AbstractSecurityRequestMethod(Context context, SharedPreferencesUtil prefs) {
        super(context, prefs);
    }

    protected abstract String getMethodEndpoint();

    protected abstract void addBodyContent(JSONObject body) throws JSONException;

    @Override
    protected URI getURI() {
        if (uri == null) {
            uri = URI.create(getBaseUrl() + getMethodEndpoint());
        }

        return uri;
    }

    @Override
    protected Request buildRequest() throws JSONException, IOException {
        return new Request(Method.POST, getURI(), null, getBody());
    }

    /**
     * Because the method is final and builds a fresh object on each call, subclasses only add
     * fields and never control how the body is serialized.
     */
    private final byte[] getBody() throws JSONException {
        JSONObject body = new JSONObject();
        addBodyContent(body);

        return body.toString().getBytes();
    }

    @Override
    protected final SecurityRequestResponse parseResponseBody(String responseBody) throws Exception {
        return new SecurityRequestResponse(new JSONObject(responseBody));
    }

    /**
     * A 404 response body is parsed like a successful one instead of being
     * left as a generic error result.
     */
    @Override
    protected RestMethodResult<SecurityRequestResponse> buildResult(Response response) {
        // The base result is kept for every status except 404, which is the only case that gets
        // replaced.
        RestMethodResult<SecurityRequestResponse> result = super.buildResult(response);

        if (response.status == HttpURLConnection.HTTP_NOT_FOUND) {
            Object resource = null;
            String statusMsg = "";

            try {
                // Any failure while decoding or parsing the body is caught. The resource then
                // stays null and the exception message becomes the status message.
                String body = new String(response.body, "UTF-8");

                resource = parseResponseBody(body);
            } catch (Exception e) {
                statusMsg = e.getMessage();
                Log.e(TAG, Log.getStackTraceString(e));
            }

            // When parsing succeeds, the status message is an empty string and the 404 status code
            // is kept in the result.
            result = new RestMethodResult<SecurityRequestResponse>(response.status, statusMsg, (SecurityRequestResponse)resource);
        }

        return result;
    }

}
