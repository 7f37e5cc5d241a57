/*
 * Only user_id goes into this JSON body, and a null value omits it.
 */
package com.cn.pelrivio.network.request;

public class RechargeLogRequest extends BaseRequest {
    public String user_id;
}
