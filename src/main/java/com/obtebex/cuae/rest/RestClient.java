package com.obtebex.cuae.rest;

public interface RestClient {

    /**
     * Executes a {@link Request} and returns its {@link Response}
     *
     * @param   request
     *          The request to send
     *
     * @return  the response; failures are reported through its status
     */
    Response execute(Request request);
}
