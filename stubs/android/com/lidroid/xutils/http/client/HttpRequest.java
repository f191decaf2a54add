/*
 * Stand-in for xUtils 2's HttpRequest: only its HttpMethod enum, which names the verb that
 * HttpUtils.send uses.
 */
package com.lidroid.xutils.http.client;

public final class HttpRequest {

	private HttpRequest() {
	}

	public enum HttpMethod {
		GET, POST
	}
}
