/*
 * Status header shared by the response classes that extend it; result_code is a String, so checks
 * against it must be string comparisons.
 */
package com.cn.pelrivio.network.response;

/**
 * 响应实体基类
 */
public class BaseResponse {
	public String request_id;
	public String timestamp;
	public String result_desc;
	public String result_code;
}
