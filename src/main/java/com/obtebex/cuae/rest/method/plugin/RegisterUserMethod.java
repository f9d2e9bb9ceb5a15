/*
 * Registers a user by POSTing the user's JSON to the user-creation path. A successful response is
 * checked twice: first for the status object that CachetUserStatusCode reads, and only if that
 * reports success is the nested "User" object turned into a new User. Error responses are reduced
 * to that same status message by parseErrorBody.
 */
package com.obtebex.cuae.rest.method.plugin;

import android.content.Context;

import com.obtebex.cuae.exception.cachet.UserException;
import com.obtebex.cuae.model.cachet.CachetUserStatusCode;
import com.obtebex.cuae.model.cachet.User;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;
import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUserMethod extends AbstractRestMethod<User> {

    public static final String TAG = RegisterUserMethod.class.getSimpleName();

    private static final String METHOD_CREATE_USER = "/rdc/user";
    private static final String KEY_USER = "User";

    private URI         uri;
    private User        user;

    public RegisterUserMethod(Context context, SharedPreferencesUtil prefs, User user) {
        super(context, prefs);
        this.user = user;
    }

    @Override
    protected URI getURI() {
        if (uri == null) {
            uri = URI.create(getBaseUrl() + METHOD_CREATE_USER);
        }

        return uri;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Request buildRequest() throws JSONException, IOException {
        // No headers are passed, and the body is the user's JSON string encoded with the platform
        // default charset.
        return new Request(
                Method.POST,
                getURI(),
                null,
                getBody().getBytes());
    }

    private String getBody() throws JSONException {
        String body = user.getJSONString();

        return body;
    }

    @Override
    protected User parseResponseBody(String responseBody) throws Exception {
        JSONObject json = new JSONObject(responseBody);
        CachetUserStatusCode status = new CachetUserStatusCode(json);

        // An HTTP success can still carry a failed status in its JSON, so that case is turned into
        // a UserException that carries the server's message.
        if (!status.success()) {
            throw new UserException(status.getMessage());
        }

        // getJSONObject throws if the "User" key is missing, so a success status with no user
        // object still fails the parse.
        JSONObject jsonUser = json.getJSONObject(KEY_USER);

        return new User(jsonUser);
    }

    @Override
    protected String parseErrorBody(String responseBody) throws Exception {
        // Error bodies are expected to hold the same status structure as success bodies, and only
        // the message is kept.
        JSONObject json = new JSONObject(responseBody);
        CachetUserStatusCode cachetStatus = new CachetUserStatusCode(json);

        return cachetStatus.getMessage();
    }
}
