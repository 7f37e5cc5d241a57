/*
 * Payment parameters sent as strings; nonce_str and spbill_create_ip come from the caller and are
 * not generated here.
 */
package com.cn.pelrivio.network.request;

public class WxPayParamsRequest extends BaseRequest{
    public String user_id;
    public String order_no;
    public String total_fee;
    public String body;
    public String spbill_create_ip;
    public String nonce_str;
    public String type;
}
