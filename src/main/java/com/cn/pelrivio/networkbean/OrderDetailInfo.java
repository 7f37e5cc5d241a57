package com.cn.pelrivio.networkbean;

public class OrderDetailInfo {
	/**
	 * This typed form is the one used in OrderInfo.order_details_list.
	 */
	public int product_id;
	public String product_name;
	public int product_count;
	public double per_price;
}
