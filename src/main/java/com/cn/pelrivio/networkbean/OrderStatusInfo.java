/*
 * One status entry for order_id, with an int order_status, a long create_time and an
 * order_operation string.
 */
package com.cn.pelrivio.networkbean;

public class OrderStatusInfo {
	public int id;
	public int order_id;
	public int order_status;
	public long create_time;
	public String order_operation;
}
