/*
 * Stand-in for xUtils 2's HttpUtils: sends a GET or POST over HttpURLConnection on a worker
 * thread (POST body = the RequestParams' body entity with its content type, plus its headers) and
 * calls the RequestCallBack on the main thread: onSuccess with the UTF-8 body text for HTTP 2xx,
 * onFailure with the status or the I/O error otherwise.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {

	private static final int TIMEOUT = 15 * 1000;

	/** Answers are not cached here, so there is nothing for the expiry to govern. */
	public void configCurrentHttpCacheExpiry(long currRequestExpiry) {
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	public void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<String> callBack) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod(method.name());
					HttpEntity entity = null;
					if (params != null) {
						for (Map.Entry<String, String> h : params.getHeaders().entrySet())
							conn.setRequestProperty(h.getKey(), h.getValue());
						entity = params.getBodyEntity();
					}
					if (method == HttpRequest.HttpMethod.POST && entity != null) {
						Header type = entity.getContentType();
						if (type != null)
							conn.setRequestProperty("Content-Type", type.getValue());
						conn.setDoOutput(true);
						OutputStream out = conn.getOutputStream();
						entity.writeTo(out);
						out.close();
					}
					int code = conn.getResponseCode();
					if (code >= 200 && code < 300) {
						String body = readText(conn.getInputStream());
						conn.disconnect();
						deliverSuccess(callBack, body);
					} else {
						String message = "HTTP " + code + " " + conn.getResponseMessage();
						conn.disconnect();
						deliverFailure(callBack, new HttpException(message), message);
					}
				} catch (IOException e) {
					String message = e.getMessage() != null ? e.getMessage() : e.toString();
					deliverFailure(callBack, new HttpException(message, e), message);
				}
			}
		}.start();
	}

	private static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1)
				buf.write(b, 0, n);
			return new String(buf.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}

	private static void deliverSuccess(final RequestCallBack<String> callBack, final String body) {
		if (callBack == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(new ResponseInfo<String>(body));
			}
		});
	}

	private static void deliverFailure(final RequestCallBack<String> callBack,
			final HttpException error, final String message) {
		if (callBack == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, message);
			}
		});
	}
}
