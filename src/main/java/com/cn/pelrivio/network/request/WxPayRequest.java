/*
 * Keys come out camelCase, such as spbillCreateIp, because Gson keeps the field names.
 */
package com.cn.pelrivio.network.request;

public class WxPayRequest extends BaseRequest {
	public String orderId;
	public String totalFee;
	public String body;
	public String spbillCreateIp;
}
