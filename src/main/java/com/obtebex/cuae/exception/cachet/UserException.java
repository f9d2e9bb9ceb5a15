/*
 * Checked exception type that wraps a message, a cause, or both, passing each straight to the
 * matching Exception constructor.
 */
package com.obtebex.cuae.exception.cachet;

public class UserException extends Exception {

	private static final long serialVersionUID = 6072244489101656342L;
	
	public UserException(String detailMessage) {
		super(detailMessage);
	}
	
	public UserException(Throwable throwable) {
		super(throwable);
	}
	
	public UserException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
}
