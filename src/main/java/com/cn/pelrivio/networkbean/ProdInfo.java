/*
 * One product with type, name, icon and old and new double prices; prodCount is camelCase, unlike
 * the other fields.
 */
package com.cn.pelrivio.networkbean;

public class ProdInfo {
	public int id;
	public String product_type;
	public String product_name;
	public String icon;
	public double old_price;
	public double new_price;
	public long create_time;
	public int prodCount;
}
