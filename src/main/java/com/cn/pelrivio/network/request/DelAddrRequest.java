/*
 * Carries only user_address_id into the JSON body from toJson.
 */
package com.cn.pelrivio.network.request;

public class DelAddrRequest extends BaseRequest {
    public String user_address_id;
}
