/*
 * Carries a list of OrderInfo entries as the payload over BaseResponse's status fields.
 */
package com.cn.pelrivio.network.response;

import com.cn.pelrivio.networkbean.OrderInfo;

import java.util.List;

public class OrderListResponse extends BaseResponse{
	public List<OrderInfo> data;
}
