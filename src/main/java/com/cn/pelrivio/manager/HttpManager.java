package com.cn.pelrivio.manager;

import com.lidroid.xutils.HttpUtils_2;

/**
 * A lazily created singleton shares one HttpUtils_2, and its 20 s socket timeout, across all
 * requests.
 */
public class HttpManager {
	private HttpUtils_2 httpUtils = new HttpUtils_2();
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

	public HttpUtils_2 getHttpUtils() {
		return httpUtils;
	}
}
