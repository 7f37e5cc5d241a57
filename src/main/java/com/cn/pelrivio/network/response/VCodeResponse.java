/*
 * The payload is a nested bean with id, code and status strings plus an int time.
 */
package com.cn.pelrivio.network.response;

public class VCodeResponse extends BaseResponse{
	public VCodeInfo data;
	public class VCodeInfo{
		public String id;
		public String code;
		public String status;
		public int time;
	}
}
