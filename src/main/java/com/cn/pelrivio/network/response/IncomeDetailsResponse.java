/*
 * Carries a list of IncomeDetailsInfo rows as the payload over BaseResponse's status fields.
 */
package com.cn.pelrivio.network.response;

import com.cn.pelrivio.networkbean.IncomeDetailsInfo;

import java.util.List;

public class IncomeDetailsResponse extends BaseResponse{
	public List<IncomeDetailsInfo> data;
}
