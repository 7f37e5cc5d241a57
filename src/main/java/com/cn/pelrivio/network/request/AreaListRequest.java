/*
 * Sends city_id as a string in the JSON built by toJson.
 */
package com.cn.pelrivio.network.request;

public class AreaListRequest extends BaseRequest {
    public String city_id;
}
