/*
 * Posts a user's first name, last name and email to /mobile_user_data as a nested JSON object and
 * returns no resource, even on success. The URI is built once and reused, and the body is
 * formatted from the UserData when execute calls buildRequest. A missing UserData surfaces as a
 * 506 result, because execute catches the IllegalStateException.
 */
package com.obtebex.cuae.rest.method;

import android.content.Context;

import com.obtebex.cuae.model.UserData;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;
import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitMobileUserDataMethod extends AbstractRestMethod<UserData> {

    public static final String TAG = SubmitMobileUserDataMethod.class.getSimpleName();

    private static final String METHOD_MOBILE_USER_DATA = "/mobile_user_data";

    private URI uri;
    private UserData userData;

    public SubmitMobileUserDataMethod(Context context, SharedPreferencesUtil preferencesUtil, UserData userData) {
        super(context, preferencesUtil);
        setUserData(userData);
    }

    @Override
    protected URI getURI() {
        // Cached on first use, so the base URL is read only once per instance.
        if (uri == null) {
            uri = URI.create(getBaseUrl() + METHOD_MOBILE_USER_DATA);
        }
        return uri;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Request buildRequest() throws JSONException, IOException {
        return new Request(Method.POST, getURI(), null, getBody());
    }

    private byte[] getBody() {
        byte[] body;
        UserData userData = getUserData();
        if (userData == null) {
            // execute catches this and returns HTTP_ERROR_UNKNOWN (506) with this message, and
            // nothing is sent.
            throw new IllegalStateException("User Data is null");
        } else {
            // Values are inserted as quoted and escaped JSON strings
            final String json = "{\"mobile_user_data\":{\"first_name\":%1$s,\"last_name\":%2$s,\"email\":%3$s}}";
            // String.valueOf turns a null field into the text "null", which quote then sends as
            // the string "null" rather than JSON null; a quote character inside a value is escaped
            // as \".
            String jsonString = String.format(json,
                    JSONObject.quote(String.valueOf(userData.getFirstName())),
                    JSONObject.quote(String.valueOf(userData.getLastName())),
                    JSONObject.quote(String.valueOf(userData.getEmailAddress())));
            body = jsonString.getBytes();
        }

        return body;
    }

    @Override
    protected UserData parseResponseBody(String response) throws Exception {
        // Because this returns null, results from this method never carry a resource.
        return null;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }
}
