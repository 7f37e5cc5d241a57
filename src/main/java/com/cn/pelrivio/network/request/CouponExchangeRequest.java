/*
 * Pairs user_id with coupon_code, and both go out as JSON strings.
 */
package com.cn.pelrivio.network.request;

public class CouponExchangeRequest extends BaseRequest {
    public String user_id;
    public String coupon_code;
}
