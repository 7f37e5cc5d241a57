/*
 * The payload is a nested bean of app update details; coerce and version_code are ints, and the
 * other fields are strings.
 */
package com.cn.pelrivio.network.response;

public class UpdateResponse extends BaseResponse{
	public UpdateData data;
	public class UpdateData{
		public String app_tip;
		public int coerce;
		public String app_type;
		public int version_code;
		public String url;
		public String description;
	}
}
