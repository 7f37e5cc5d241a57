/*
 * The payload is a nested bean of pay parameters; its timestamp is a long, unlike the string
 * timestamp in WxBaseResponse and BaseResponse.
 */
package com.cn.pelrivio.network.response;

public class WxPayParamsResponse extends BaseResponse{
	public WxPayParams data;
	public class WxPayParams{
		public String pay_sign;
		public String package_str;
		public String appid;
		public String sign_type;
		public String nonce_str;
		public long timestamp;
		public String partnerid;
	}
}
