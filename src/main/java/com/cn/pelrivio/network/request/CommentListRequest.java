/*
 * Carries only technician_id; Gson uses field names as JSON keys.
 */
package com.cn.pelrivio.network.request;

public class CommentListRequest extends BaseRequest {
    public String technician_id;
}
