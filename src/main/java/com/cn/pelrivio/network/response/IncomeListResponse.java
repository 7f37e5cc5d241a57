/*
 * Carries a list of IncomeInfo summaries as the payload over BaseResponse's status fields.
 */
package com.cn.pelrivio.network.response;

import com.cn.pelrivio.networkbean.IncomeInfo;

import java.util.List;

public class IncomeListResponse extends BaseResponse{
	public List<IncomeInfo> data;
}
