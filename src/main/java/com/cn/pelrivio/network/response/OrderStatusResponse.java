/*
 * Carries a list of OrderStatusInfo entries as the payload over BaseResponse's status fields.
 */
package com.cn.pelrivio.network.response;

import com.cn.pelrivio.networkbean.OrderStatusInfo;

import java.util.List;

public class OrderStatusResponse extends BaseResponse{
	public List<OrderStatusInfo> data;
}
