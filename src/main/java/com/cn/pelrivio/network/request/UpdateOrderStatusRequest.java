/*
 * A status change along with its fees and coupon values, all strings; status is free text, so the
 * caller supplies the exact value.
 */
package com.cn.pelrivio.network.request;

public class UpdateOrderStatusRequest extends BaseRequest {
    public String user_id;
    public String order_all_fee;
    public String order_real_fee;
    public String coupon_fee;
    public String coupon_id;
    public String status;
    public String pay_type;
    public String order_id;
    public String technician_id;
    public String coupon_code;
}
