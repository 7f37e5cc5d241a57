/*
 * Like RegistRequest, but the password key is new_user_password instead.
 */
package com.cn.pelrivio.network.request;

public class ResetPwdRequest extends BaseRequest {
    public String user_name;
    public String new_user_password;
    public String msg_code;
    public String msg_id;
}
