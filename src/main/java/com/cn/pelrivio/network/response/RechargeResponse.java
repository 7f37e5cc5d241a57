/*
 * The payload is a nested bean that pairs an order_no string with an alipay_notify_url string.
 */
package com.cn.pelrivio.network.response;

public class RechargeResponse extends BaseResponse{
	public RechargeBean data;
	public class RechargeBean{
		public String order_no;
		public String alipay_notify_url;
	}
}
