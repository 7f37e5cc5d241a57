/*
 * Carries one other_key string, omitted from the JSON when null.
 */
package com.cn.pelrivio.network.request;

public class OtherInfoRequest extends BaseRequest {
    public String other_key;
}
