/*
 * The payload is a single UserInfo, the same type that UpdateUserInfoResponse carries.
 */
package com.cn.pelrivio.network.response;

import com.cn.pelrivio.networkbean.UserInfo;

/**
 * 登录
 */
public class LoginResponse extends BaseResponse {
	public UserInfo data;
}
