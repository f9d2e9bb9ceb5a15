/*
 * Sends a form response to the server as a multipart POST. buildRequest combines the cached URI, a
 * header map built in getHeaders and a body that the FormResponse builds itself, with the fixed
 * boundary then set on that body. The Content-Type header and the body use two constants that hold
 * the same boundary token, so the server can find where each part ends. No response body is
 * parsed, so the resulting resource is null.
 */
package com.obtebex.cuae.rest.method.plugin;

import android.content.Context;

import com.obtebex.cuae.R;
import com.obtebex.cuae.model.FormResponse;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.MultipartRequest;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.util.multipart.MultiPartBody;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class FormResponseMethod extends AbstractRestMethod<FormResponse> {

    public static final String TAG = FormResponseMethod.class.getSimpleName();

    private static final String METHOD_FORM_RESPONSE = "/form_responses";

    /**
     * The boundary token in this header value must stay identical to BOUNDARY; if only one of them
     * changes, the header names a delimiter that the body never uses.
     */
    private static final String CONTENT_TYPE = "multipart/form-data; boundary=xTiPi2jIQJuh2ZUJaLXN";
    private static final String BOUNDARY = "xTiPi2jIQJuh2ZUJaLXN";

    private URI              uri;
    private FormResponse formResponse;

    public FormResponseMethod(Context context, SharedPreferencesUtil prefs, FormResponse formResponse) {
        super(context, prefs);
        setFormResponse(formResponse);
        // This request sends its own header map from getHeaders, whose Content-Type is multipart
        // rather than JSON.
        setAddJsonHeaders(false);
    }

    @Override
    protected URI getURI() {
        // The URI is built on first use and cached, so the base URL is read only once per
        // instance.
        if (uri == null) {
            uri = URI.create(getBaseUrl() + METHOD_FORM_RESPONSE);
        }

        return uri;
    }

    @Override
    protected FormResponse parseResponseBody(String responseBody) throws Exception {
        return null;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Request buildRequest() throws JSONException, IOException, OutOfMemoryError {
        return new MultipartRequest(
                Method.POST,
                getURI(),
                getHeaders(),
                getBody());
    }

    private MultiPartBody getBody() throws JSONException, IOException, OutOfMemoryError {
        MultiPartBody multiPartBody = getFormResponse().constructMultiPart();
        // The boundary is set after the FormResponse has built its parts, so the body always uses
        // the same token that the Content-Type header announces.
        multiPartBody.setBoundary(BOUNDARY);

        return multiPartBody;
    }

    /**
     * Each header name maps to a one-element list, and the organization identifier is read from
     * the string resources on every call.
     */
    private Map<String, List<String>> getHeaders() {
        Map<String, List<String>> headerMap = new HashMap<String, List<String>>();

        ArrayList<String> accept = new ArrayList<String>();
        accept.add("application/json");

        ArrayList<String> contentType = new ArrayList<String>();
        contentType.add(CONTENT_TYPE);

        ArrayList<String> organizationId = new ArrayList<String>();
        organizationId.add(getContext().getString(R.string.organization_id));

        headerMap.put("Organization-Identifier", organizationId);
        headerMap.put("Content-Type", contentType);
        headerMap.put("Accept", accept);

        return headerMap;
    }

    public FormResponse getFormResponse() {
        return formResponse;
    }

    public void setFormResponse(FormResponse formResponse) {
        this.formResponse = formResponse;
    }
}
