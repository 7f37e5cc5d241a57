package com.cn.pelrivio.manager;

import com.lidroid.xutils.HttpUtils;

/**
 * A lazily created singleton shares one HttpUtils, and its 20 s socket timeout, across all
 * requests.
 */
public class HttpManager {
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * The field is public and non-final, so it can be overwritten from outside, bypassing
	 * getInstance.
	 */
	public static HttpManager manager;

	public synchronized static HttpManager getInstance() {
		if (manager == null)
			manager = new HttpManager();
		return manager;
	}

	private HttpManager() {
		httpUtils.configSoTimeout(20 * 1000);
	}

	public HttpUtils getHttpUtils() {
		return httpUtils;
	}
}
