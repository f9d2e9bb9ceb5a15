package com.obtebex.cuae.rest.method;

import com.obtebex.cuae.model.Resource;

/**
 * The outcome of a {@link RestMethod}: the http status (or one of the client's own codes), a status
 * message, and the parsed resource, which is null when nothing was parsed.
 */
public class RestMethodResult<T extends Resource> {

    private int statusCode;
    private String statusMsg;
    private T resource;

    public RestMethodResult(int statusCode, String statusMsg, T resource) {
        this.statusCode = statusCode;
        this.statusMsg = statusMsg;
        this.resource = resource;
    }

    /**
     * @return  true for any 2xx status
     */
    public boolean success() {
        return statusCode >= 200 && statusCode < 300;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public T getResource() {
        return resource;
    }
}
