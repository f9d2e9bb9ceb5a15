package com.obtebex.cuae.model.enums;

/**
 * HTTP request methods. name() and toString() give the verb exactly as HttpURLConnection expects
 * it ("GET", "POST", ...).
 */
public enum Method {
	GET,
	POST,
	PUT,
	DELETE
}
