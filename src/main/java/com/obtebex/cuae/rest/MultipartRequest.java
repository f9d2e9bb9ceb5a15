/*
 * A Request variant whose body is streamed by a MultiPartBody instead of being held as bytes. The
 * base body is an empty array, and DefaultRestClient calls writePayload with the connection's
 * output stream for POST and PUT.
 */
package com.obtebex.cuae.rest;

import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.util.multipart.MultiPartBody;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.List;
import java.util.Map;

public class MultipartRequest extends Request {
    private MultiPartBody multiPartBody;

    public MultipartRequest(Method method, URI requestUri, Map<String, List<String>> headers, MultiPartBody multiPartBody) {
        super(method, requestUri, headers, new byte[0]);
        setMultiPartBody(multiPartBody);
    }

    public void writePayload(OutputStream output) throws IOException {
        getMultiPartBody().writeBody(output);
    }

    public MultiPartBody getMultiPartBody() {
        return multiPartBody;
    }

    public void setMultiPartBody(MultiPartBody multiPartBody) {
        this.multiPartBody = multiPartBody;
    }
}
