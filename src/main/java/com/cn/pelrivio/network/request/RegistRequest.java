/*
 * user_name, user_password, msg_code and msg_id, all serialized as JSON strings.
 */
package com.cn.pelrivio.network.request;

public class RegistRequest extends BaseRequest {
    public String user_name;
    public String user_password;
    public String msg_code;
    public String msg_id;
}
