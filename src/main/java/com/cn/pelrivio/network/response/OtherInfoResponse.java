/*
 * The payload is a single OtherInfo key/value entry, beside BaseResponse's status fields.
 */
package com.cn.pelrivio.network.response;

import com.cn.pelrivio.networkbean.OtherInfo;

public class OtherInfoResponse extends BaseResponse{
	public OtherInfo data;
}
