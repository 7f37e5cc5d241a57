/*
 * Carries only order_id, under the same key as OrderDetailRequest.
 */
package com.cn.pelrivio.network.request;

public class OrderStatusRequest extends BaseRequest {
    public String order_id;
}
