/*
 * The payload is a single untyped string, beside BaseResponse's status fields.
 */
package com.cn.pelrivio.network.response;

public class ShakeResponse extends BaseResponse{
	public String data;
}
