/*
 * Carries a list of CleanKitInfo entries as the payload over BaseResponse's status fields.
 */
package com.cn.pelrivio.network.response;

import com.cn.pelrivio.networkbean.CleanKitInfo;

import java.util.List;

public class CleanKitListResponse extends BaseResponse{
	public List<CleanKitInfo> data;
}
