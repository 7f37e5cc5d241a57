/*
 * Carries a list of CouponInfo entries as the payload over BaseResponse's status fields.
 */
package com.cn.pelrivio.network.response;

import com.cn.pelrivio.networkbean.CouponInfo;

import java.util.List;

public class CouponListResponse extends BaseResponse{
	public List<CouponInfo> data;
}
