/*
 * Builds a location search GET whose query string carries the comma-joined filters and the
 * latitude and longitude from a required criteria object. The query is assembled by buildParams
 * the first time getURI runs and is then cached with the URI, so the criteria set in the
 * constructor are the only ones ever sent. The response text is handed to LocationList to parse.
 */
package com.obtebex.cuae.rest.method.plugin.location;

import android.content.Context;

import com.obtebex.cuae.model.LocationSearchCriteria;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.model.list.LocationList;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * Searches locations by the given lat/lon coordinates and filters.
 */
public class LocationSearchListMethod extends AbstractRestMethod<LocationList> {

    public static final String TAG = LocationSearchListMethod.class.getSimpleName();

    public static final String METHOD_LOCATIONS_SEARCH = "/locations/search";

    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITDUE = "longitude";
    private static final String KEY_FILTER = "filter";

    private URI                     uri;
    private LocationSearchCriteria criteria;

    public LocationSearchListMethod(Context context, SharedPreferencesUtil prefs, LocationSearchCriteria criteria) {
        super(context, prefs);

        // The criteria are required because buildParams reads them with no null check, so a
        // missing value is rejected here rather than later while the request is being built.
        if (criteria == null) {
            throw new IllegalArgumentException("location search criteria is required for the location search method.");
        }

        setCriteria(criteria);
    }

    @Override
    protected URI getURI() {
        if (uri == null) {
            // The query is built only once; any later change to the criteria object does not reach
            // an already cached URI.
            uri = URI.create(getBaseUrl() + METHOD_LOCATIONS_SEARCH + "?" + buildParams());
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
    protected LocationList parseResponseBody(String responseBody) throws Exception {
        return new LocationList(responseBody);
    }

    // Private instance methods

    private String buildParams() {
        // The filters are joined with commas into a single parameter, and the coordinates are
        // printed with Double.toString. For example, filters atm and branch at 40.0 and -75.5 give
        // filter=atm%2Cbranch&latitude=40.0&longitude=-75.5 once form-encoded, because the comma
        // is escaped.
        LocationSearchCriteria criteria = getCriteria();
        StringBuilder filterStringBuilder = new StringBuilder();

        for (String filter : criteria.getFilters()) {
            // A comma is added only between filters, so an empty filter list sends filter with an
            // empty value.
            if (filterStringBuilder.length() > 0) {
                filterStringBuilder.append(',');
            }

            filterStringBuilder.append(filter);
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(KEY_FILTER, filterStringBuilder.toString()));
        params.add(new BasicNameValuePair(KEY_LATITUDE, Double.toString(criteria.getLat())));
        params.add(new BasicNameValuePair(KEY_LONGITDUE, Double.toString(criteria.getLon())));

        // Form encoding escapes reserved characters and turns spaces into plus signs, so filter
        // text cannot break the query string.
        return URLEncodedUtils.format(params, "UTF-8");
    }

    // Private getters and setters

    private LocationSearchCriteria getCriteria() {
        return criteria;
    }

    private void setCriteria(LocationSearchCriteria criteria) {
        this.criteria = criteria;
    }

}
