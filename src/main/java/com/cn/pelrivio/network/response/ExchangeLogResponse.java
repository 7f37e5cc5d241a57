/*
 * Carries a list of ExchangeLogInfo entries as the payload over BaseResponse's status fields.
 */
package com.cn.pelrivio.network.response;

import com.cn.pelrivio.networkbean.ExchangeLogInfo;

import java.util.List;

public class ExchangeLogResponse extends BaseResponse{
	public List<ExchangeLogInfo> data;
}
