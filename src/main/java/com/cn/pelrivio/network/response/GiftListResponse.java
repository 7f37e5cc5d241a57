/*
 * Carries a list of GiftInfo entries as the payload over BaseResponse's status fields.
 */
package com.cn.pelrivio.network.response;

import com.cn.pelrivio.networkbean.GiftInfo;

import java.util.List;

public class GiftListResponse extends BaseResponse{
	public List<GiftInfo> data;
}
