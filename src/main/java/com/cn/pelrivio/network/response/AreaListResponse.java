/*
 * Adds a list of AreaInfo entries as the payload beside the status fields inherited from
 * BaseResponse.
 */
package com.cn.pelrivio.network.response;

import com.cn.pelrivio.networkbean.AreaInfo;

import java.util.List;

public class AreaListResponse extends BaseResponse{
	public List<AreaInfo> data;
}
