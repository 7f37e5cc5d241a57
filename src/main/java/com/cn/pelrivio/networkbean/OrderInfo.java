/*
 * One order as carried by OrderDetailReponse and OrderListResponse, with its technicians, address,
 * fees, status and line items.
 */
package com.cn.pelrivio.networkbean;

import java.io.Serializable;
import java.util.List;

/**
 * This class implements Serializable without a serialVersionUID. The nested AuntInfo and
 * OrderDetailInfo must also be serializable, or serializing this object fails.
 */
public class OrderInfo implements Serializable{
	public int id;
	public String order_no;
	public int user_id;
	public String user_name;
	/**
	 * The service_technician_* and first_technician_* fields are two independent sets of id, name
	 * and photo, and nothing here links either set to technician_info.
	 */
	public int service_technician_id;
	public String service_technician_name;
	public String service_technician_photo;
	public int first_technician_id;
	public String first_technician_name;
	public String first_technician_photo;
	public String mobile;
	public String service_content;
	public String area_name;
	public String real_name;
	public String address;
	public String service_time;
	public int pay_type;
	/**
	 * The fees are doubles, so totals built from them can carry binary rounding error; for
	 * example, 0.1 + 0.2 gives 0.30000000000000004.
	 */
	public double front_fee;
	public double coupon_fee;
	public double order_all_fee;
	public double order_real_fee;
	public int status;
	public long create_time;
	public double square_number;
	public String personal_need;
	public String consumable;
	public String clean_cloth;
	/**
	 * order_id is a separate int from id, and both exist on the same object.
	 */
	public int order_id;
	public int order_type;
	public String remarks;
	/**
	 * This embeds a full AuntInfo, so serializing an order carries the technician's profile along
	 * with it.
	 */
	public AuntInfo technician_info;
	public int coupon_id;
	public String coupon_code;
	public String alipay_notify_url;
	/**
	 * This list is null until assigned, so check for null before iterating it.
	 */
	public List<OrderDetailInfo> order_details_list;
}
