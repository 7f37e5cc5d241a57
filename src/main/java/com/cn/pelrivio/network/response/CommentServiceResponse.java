/*
 * The payload is a single string with no further structure typed here, beside BaseResponse's
 * status fields.
 */
package com.cn.pelrivio.network.response;

public class CommentServiceResponse extends BaseResponse{
	public String data;
}
