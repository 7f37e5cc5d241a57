/*
 * appType and appTip keep camelCase keys, unlike most of the snake_case requests here.
 */
package com.cn.pelrivio.network.request;

public class UpdateRequest extends BaseRequest {

	public String appType ;
	public String appTip;

}
