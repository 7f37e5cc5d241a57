/*
 * Carries a list of ServiceCityInfo entries as the payload over BaseResponse's status fields.
 */
package com.cn.pelrivio.network.response;

import com.cn.pelrivio.networkbean.ServiceCityInfo;

import java.util.List;

public class CityListResponse extends BaseResponse{
	public List<ServiceCityInfo> data;
}
