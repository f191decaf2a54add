/*
 * Stand-in for xUtils 2's HttpException: the error HttpUtils hands to RequestCallBack.onFailure
 * (an HTTP status outside 2xx, or the I/O failure that stopped the request).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
