/*
 * Carries only user_id, the same shape as PointLogRequest.
 */
package com.cn.pelrivio.network.request;

public class ShakeRequest extends BaseRequest {
    public String user_id;
}
