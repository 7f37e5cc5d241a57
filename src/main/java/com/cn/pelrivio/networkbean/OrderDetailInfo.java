/*
 * Serializable product line kept in OrderInfo.order_details_list, with an int id and count and a
 * double per_price.
 */
package com.cn.pelrivio.networkbean;

import java.io.Serializable;

public class OrderDetailInfo implements Serializable {
	public int product_id;
	public String product_name;
	public int product_count;
	public double per_price;
}
