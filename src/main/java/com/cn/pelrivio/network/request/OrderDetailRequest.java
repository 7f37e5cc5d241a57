/*
 * Carries only order_id into the JSON written by toJson.
 */
package com.cn.pelrivio.network.request;

public class OrderDetailRequest extends BaseRequest {
    public String order_id;
}
