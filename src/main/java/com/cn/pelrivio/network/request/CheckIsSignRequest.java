/*
 * Carries user_id alone into the JSON produced by the inherited toJson.
 */
package com.cn.pelrivio.network.request;

public class CheckIsSignRequest extends BaseRequest {
	public String user_id;
}
