package com.obtebex.cuae.model.cachet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The status fields of a user reply: "StatusCode" and "Message" at the top level of the body.
 * Only a StatusCode of 0 is a success; a missing or null code is a failure.
 */
public class CachetUserStatusCode {

    private static final int STATUS_SUCCESS = 0;

    private static final String KEY_STATUS_CODE = "StatusCode";
    private static final String KEY_MESSAGE = "Message";

    private Integer statusCode;
    private String message;

    /**
     * A StatusCode that is not a number throws JSONException. A missing or null Message gives an
     * empty message.
     */
    public CachetUserStatusCode(JSONObject json) throws JSONException {
        setStatusCode(json.isNull(KEY_STATUS_CODE) ? null : json.getInt(KEY_STATUS_CODE));
        setMessage(json.isNull(KEY_MESSAGE) ? "" : json.getString(KEY_MESSAGE));
    }

    public boolean success() {
        return getStatusCode() != null && getStatusCode() == STATUS_SUCCESS;
    }

    private Integer getStatusCode() {
        return statusCode;
    }

    private void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    private void setMessage(String message) {
        this.message = message;
    }
}
