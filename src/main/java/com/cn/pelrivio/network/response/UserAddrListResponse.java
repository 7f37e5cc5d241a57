/*
 * Carries a list of UserAddrInfo entries as the payload over BaseResponse's status fields.
 */
package com.cn.pelrivio.network.response;

import com.cn.pelrivio.networkbean.UserAddrInfo;

import java.util.List;

public class UserAddrListResponse extends BaseResponse{
	public List<UserAddrInfo> data;
}
