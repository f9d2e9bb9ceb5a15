/*
 * Wraps locally available data as a result with status 200 and message "success".
 */
package com.obtebex.cuae.rest.method;

import com.obtebex.cuae.model.Resource;

public class RestMethodLocalResult<T extends Resource> extends RestMethodResult<T> {

    public RestMethodLocalResult(T data) {
        super(200, "success", data);
    }
}
