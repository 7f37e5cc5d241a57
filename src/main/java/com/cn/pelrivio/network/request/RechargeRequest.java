/*
 * total_fee and free_fee are strings, so amounts keep whatever formatting the caller gives them.
 */
package com.cn.pelrivio.network.request;

public class RechargeRequest extends BaseRequest {
    public String user_id;
    public String total_fee;
    public String free_fee;
    public String pay_type;
}
