/*
 * Fetches /app/version under the configured base URL with a GET and turns the JSON reply into a
 * ManifestVersion. It follows the shared execute flow, with the base class adding headers, running
 * the request and calling parseResponseBody only for statuses 200 to 299.
 */
package com.obtebex.cuae.rest.method;

import android.content.Context;

import com.obtebex.cuae.model.ManifestVersion;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;
import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public class GetManifestVersionMethod extends AbstractRestMethod<ManifestVersion> {

    public GetManifestVersionMethod(Context context, SharedPreferencesUtil prefs) {
        super(context, prefs);
    }

    @Override
    protected URI getURI() {
        return URI.create(getBaseUrl() + "/app/version");
    }

    @Override
    protected String getLogTag() {
        return GetManifestVersionMethod.class.getSimpleName();
    }

    @Override
    protected Request buildRequest() throws JSONException, IOException {
        return new Request(Method.GET, getURI(), null, null);
    }

    @Override
    protected ManifestVersion parseResponseBody(String json) throws Exception {
        // A body that is not a JSON object makes JSONObject throw; buildResult catches that and
        // reports status 506 with the exception message.
        return new ManifestVersion(new JSONObject(json));
    }
}
