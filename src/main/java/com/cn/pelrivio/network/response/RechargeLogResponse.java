/*
 * Carries a list of RechargeLogInfo entries as the payload over BaseResponse's status fields.
 */
package com.cn.pelrivio.network.response;

import com.cn.pelrivio.networkbean.RechargeLogInfo;

import java.util.List;

public class RechargeLogResponse extends BaseResponse{
	public List<RechargeLogInfo> data;
}
