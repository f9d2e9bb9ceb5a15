package com.obtebex.cuae.rest;

import com.obtebex.cuae.model.enums.Method;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An http request: method, uri, headers and body. Headers and body may be null.
 */
public class Request {

    private Method method;
    private URI requestUri;
    private Map<String, List<String>> headers;
    private byte[] body;

    public Request(Method method, URI requestUri, Map<String, List<String>> headers, byte[] body) {
        this.method = method;
        this.requestUri = requestUri;
        this.headers = headers;
        this.body = body;
    }

    /**
     * Adds values to a header, creating the header map when the request was built without one.
     *
     * @param   name
     *          Header name
     * @param   values
     *          Values appended to any the header already has
     */
    public void addHeader(String name, List<String> values) {
        if (headers == null) {
            headers = new LinkedHashMap<String, List<String>>();
        }

        List<String> current = headers.get(name);
        if (current == null) {
            headers.put(name, new ArrayList<String>(values));
        } else {
            current.addAll(values);
        }
    }

    public Method getMethod() {
        return method;
    }

    public URI getRequestUri() {
        return requestUri;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }
}
