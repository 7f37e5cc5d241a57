/*
 * Carries only city_id, as a string, in the JSON body.
 */
package com.cn.pelrivio.network.request;

public class ServiceListRequest extends BaseRequest {
    public String city_id;
}
