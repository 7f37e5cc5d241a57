/*
 * Carries one phone string into the JSON body.
 */
package com.cn.pelrivio.network.request;

public class VCodeRequest extends BaseRequest{
	public String phone;
}
