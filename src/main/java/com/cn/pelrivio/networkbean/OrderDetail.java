/*
 * Product line with all four fields as strings; OrderDetailInfo holds the same fields typed as int
 * and double.
 */
package com.cn.pelrivio.networkbean;

public class OrderDetail {
	public String product_id;
	public String product_name;
	public String product_count;
	public String per_price;
}
