/*
 * The payload is a single ServiceDetailInfo, beside BaseResponse's status fields.
 */
package com.cn.pelrivio.network.response;

import com.cn.pelrivio.networkbean.ServiceDetailInfo;

public class ServiceDetailResponse extends BaseResponse{
	public ServiceDetailInfo data;
}
