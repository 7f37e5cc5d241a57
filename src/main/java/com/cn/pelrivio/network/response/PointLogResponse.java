/*
 * Carries a list of PointLogInfo entries as the payload over BaseResponse's status fields.
 */
package com.cn.pelrivio.network.response;

import com.cn.pelrivio.networkbean.PointLogInfo;

import java.util.List;

public class PointLogResponse extends BaseResponse{
	public List<PointLogInfo> data;
}
