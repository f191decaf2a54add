/*
 * Stand-in for xUtils 2's RequestParams: the body entity and the headers of one request sent by
 * HttpUtils.
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

	private HttpEntity bodyEntity;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public HttpEntity getBodyEntity() {
		return bodyEntity;
	}

	/** Sets a header, replacing an earlier value under the same name. */
	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	public Map<String, String> getHeaders() {
		return headers;
	}
}
