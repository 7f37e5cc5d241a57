/*
 * Carries a list of ServiceInfo entries as the payload over BaseResponse's status fields.
 */
package com.cn.pelrivio.network.response;

import com.cn.pelrivio.networkbean.ServiceInfo;

import java.util.List;

public class ServiceListResponse extends BaseResponse{
	public List<ServiceInfo> data;
}
