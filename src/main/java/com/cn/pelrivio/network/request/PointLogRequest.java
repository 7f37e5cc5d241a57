/*
 * Carries only user_id into the JSON written by toJson.
 */
package com.cn.pelrivio.network.request;

public class PointLogRequest extends BaseRequest {
    public String user_id;
}
