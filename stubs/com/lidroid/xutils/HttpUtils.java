// Replacement for xUtils 2's HttpUtils: sends the request over HttpURLConnection on a background
// thread and hands the reply's text (or the failure) to the callback on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Requests share a daemon thread pool; execute returns the decoded body or wraps failures in
 * HttpException, and send posts the matching callback to the main looper. Unlike xUtils 2, send
 * returns no handler to cancel with.
 */
public class HttpUtils {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});

	private int soTimeout = 15 * 1000;

	public HttpUtils configSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
		return this;
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	public void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final ResponseInfo<String> info = execute(method, url, params);
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(info);
						}
					});
				} catch (final HttpException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		});
	}

	private ResponseInfo<String> execute(HttpRequest.HttpMethod method, String url,
			RequestParams params) throws HttpException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method.name());
			// Both the connect and read timeouts take this value, whereas xUtils 2 applies
			// configSoTimeout to the socket read timeout only.
			conn.setConnectTimeout(soTimeout);
			conn.setReadTimeout(soTimeout);
			if (method == HttpRequest.HttpMethod.POST && params != null) {
				conn.setDoOutput(true);
				params.writeTo(conn);
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300)
				throw new HttpException(code + " " + conn.getResponseMessage(), null);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;)
				bytes.write(buf, 0, n);
			in.close();
			return new ResponseInfo<String>(code, bytes.toString(charsetOf(conn.getContentType())));
		} catch (IOException e) {
			throw new HttpException(e.getMessage() != null ? e.getMessage() : e.toString(), e);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	private static String charsetOf(String contentType) {
		if (contentType != null)
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset="))
					return part.substring(8).replace("\"", "").trim();
			}
		return "UTF-8";
	}
}
