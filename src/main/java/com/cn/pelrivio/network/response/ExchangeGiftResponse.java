/*
 * The payload is a bare int, which stays 0 if it is never assigned, beside BaseResponse's status
 * fields.
 */
package com.cn.pelrivio.network.response;

public class ExchangeGiftResponse extends BaseResponse{
	public int data;
}
