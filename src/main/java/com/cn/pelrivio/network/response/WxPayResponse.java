/*
 * Wraps a WxBaseResponse as its payload and adds BaseResponse's status fields around it.
 */
package com.cn.pelrivio.network.response;

public class WxPayResponse extends BaseResponse{
	public WxBaseResponse data;
}
