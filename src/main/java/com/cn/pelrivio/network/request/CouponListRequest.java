/*
 * user_id with order_price, where the price is held as a string, not a number.
 */
package com.cn.pelrivio.network.request;

public class CouponListRequest extends BaseRequest {
    public String user_id;
    public String order_price;
}
