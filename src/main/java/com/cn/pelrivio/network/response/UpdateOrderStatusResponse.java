/*
 * The payload is a nested bean that holds only an alipay_notify_url string.
 */
package com.cn.pelrivio.network.response;

public class UpdateOrderStatusResponse extends BaseResponse{
	public UpdateOrderStatus data;
	public class UpdateOrderStatus{
		public String alipay_notify_url;
	}
}
