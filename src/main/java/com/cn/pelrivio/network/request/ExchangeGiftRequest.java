/*
 * user_id and gift_id, written under those exact names as JSON keys.
 */
package com.cn.pelrivio.network.request;

public class ExchangeGiftRequest extends BaseRequest {
    public String user_id;
    public String gift_id;
}
