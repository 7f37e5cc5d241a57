/*
 * The coordinates and the distance all travel as JSON strings built by the caller.
 */
package com.cn.pelrivio.network.request;

public class getAuntLocationRequest  extends BaseRequest {
	public String longitude;
	public String latitude;
	public String distance;
}
