/*
 * Holds user_name and user_password, serialized as plain JSON string fields.
 */
package com.cn.pelrivio.network.request;

public class LoginRequest extends BaseRequest {
    public String user_name;
    public String user_password;
}
