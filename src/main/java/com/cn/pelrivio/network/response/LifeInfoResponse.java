/*
 * Carries a list of LifeInfo entries as the payload over BaseResponse's status fields.
 */
package com.cn.pelrivio.network.response;

import com.cn.pelrivio.networkbean.LifeInfo;

import java.util.List;

public class LifeInfoResponse extends BaseResponse{
	public List<LifeInfo> data;
}
