package com.obtebex.cuae.rest.method;

import com.obtebex.cuae.model.Resource;

public interface RestMethod<T extends Resource> {

    /**
     * Executes a RESTful request
     *
     * @return  {@code RestMethodResult<T>}
     */
    RestMethodResult<T> execute();
}
