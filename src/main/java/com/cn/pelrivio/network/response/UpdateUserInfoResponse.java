/*
 * The payload is a single UserInfo, the same type that LoginResponse carries.
 */
package com.cn.pelrivio.network.response;

import com.cn.pelrivio.networkbean.UserInfo;

public class UpdateUserInfoResponse extends BaseResponse{
	public UserInfo data;
}
