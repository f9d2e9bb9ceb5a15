/*
 * Fetches the list of location options with a plain GET to the location-options path, sending no
 * headers and no body. The whole response text is handed to LocationOptionsList, which does all of
 * the parsing. The URI is built from the base URL on first use and reused afterwards.
 */
package com.obtebex.cuae.rest.method.plugin.location;

import android.content.Context;

import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.model.list.LocationOptionsList;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;
import java.net.URI;

import org.json.JSONException;

public class LocationOptionListMethod extends AbstractRestMethod<LocationOptionsList> {

    private static final String TAG = LocationOptionListMethod.class.getSimpleName();
    private static final String METHOD = "/locations/options";

    private URI uri;

    public LocationOptionListMethod(Context context, SharedPreferencesUtil prefs) {
        super(context, prefs);
    }

    @Override
    protected URI getURI() {
        if (uri == null) {
            uri = URI.create(getBaseUrl() + METHOD);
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

    /**
     * Parsing errors thrown by the LocationOptionsList constructor propagate out of this method
     * unchanged.
     */
    @Override
    protected LocationOptionsList parseResponseBody(String responseBody) throws Exception {
        return new LocationOptionsList(responseBody);
    }

}
