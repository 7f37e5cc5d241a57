/*
 * Seven string fields, with timestamp kept as a string; the class does not extend BaseResponse and
 * serves as the payload of WxPayResponse.
 */
package com.cn.pelrivio.network.response;

public class WxBaseResponse {
	public String appid;
	public String partnerid;
	public String prepayid;
	public String packages;
	public String noncestr;
	public String timestamp;
	public String sign;
}
