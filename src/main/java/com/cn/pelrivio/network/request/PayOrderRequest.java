/*
 * Payment fields, amounts and coupon data alike, all go into the JSON as strings, and any left
 * null are dropped.
 */
package com.cn.pelrivio.network.request;

public class PayOrderRequest extends BaseRequest {
    public String order_id;
    public String order_real_fee;
    public String coupon_fee;
    public String coupon_id;
    public String pay_type;
    public String coupon_code;
}
