/*
 * Order fields, amounts and times included, are all strings in the JSON. Gson writes each non-null
 * field under its own name and drops null ones, so unset optional values such as coupon_code never
 * appear. order_details becomes a nested JSON array with one object per OrderDetail.
 */
package com.cn.pelrivio.network.request;

import com.cn.pelrivio.networkbean.OrderDetail;

import java.util.List;

public class SubmitOrderRequest extends BaseRequest {
    public String user_id;
    public String order_type;
    public String real_name;
    public String mobile;
    public String city_name;
    public String area_name;
    public String address;
    public String square_number;
    public String personal_need;
    public String technician_id;
    public String order_all_fee;
    public String order_real_fee;
    public String reservation_interval_hour;
    public String service_time;
    public String service_content;
    public String remarks;
    public String pay_type;
    public String coupon_id;
    public String coupon_fee;
    public String coupon_code;
    public String clean_cloth;
    public String consumable;
    public String technician_name;
    public String technician_photo;
    public String user_name;
    public String front_fee;

    public List<OrderDetail> order_details;
}
