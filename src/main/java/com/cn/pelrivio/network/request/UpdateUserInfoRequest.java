/*
 * Mirrors a user record field by field, counters and money included, all as strings. Null fields
 * are left out of the JSON, so only the values a caller sets are sent.
 */
package com.cn.pelrivio.network.request;

public class UpdateUserInfoRequest extends BaseRequest {
    public String user_id;
    public String user_name;
    public String mobile;
    public String nick_name;
    public String city_id;
    public String city_name;
    public String user_photo;
    public String money;
    public String point;
    public String is_sign;
    public String report_count;
    public String status;
    public String create_time;
    public String source;
}
