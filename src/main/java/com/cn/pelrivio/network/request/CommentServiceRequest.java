/*
 * Comment fields sent as JSON strings; score_value is text too, so callers format numbers before
 * setting it.
 */
package com.cn.pelrivio.network.request;

public class CommentServiceRequest extends BaseRequest {
    public String user_id;
    public String user_name;
    public String user_photo;
    public String order_id;
    public String content;
    public String score_value;
    public String technician_id;
}
