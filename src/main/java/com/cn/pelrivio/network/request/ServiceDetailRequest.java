/*
 * Carries only service_id into the JSON body built by toJson.
 */
package com.cn.pelrivio.network.request;

public class ServiceDetailRequest extends BaseRequest {
    public String service_id;
}
