/*
 * The payload is a single OrderInfo, the same type that OrderListResponse holds a list of.
 */
package com.cn.pelrivio.network.response;

import com.cn.pelrivio.networkbean.OrderInfo;

public class OrderDetailReponse extends BaseResponse{
	public OrderInfo data;
}
