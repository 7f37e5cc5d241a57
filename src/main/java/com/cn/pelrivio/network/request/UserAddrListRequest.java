/*
 * Carries only user_id into the JSON from toJson.
 */
package com.cn.pelrivio.network.request;

public class UserAddrListRequest extends BaseRequest {
    public String user_id;
}
