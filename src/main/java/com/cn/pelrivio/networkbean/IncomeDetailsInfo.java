/*
 * One income detail row in which every field, amounts and ids included, is a string, so any
 * arithmetic needs parsing first.
 */
package com.cn.pelrivio.networkbean;

public class IncomeDetailsInfo {
	public String recommend_id;
	public String feedback_type;
	public String feedback_money;
	public String service_min;
	public String service_time;
	public String order_type;
	public String create_datetime;
	public String order_id;
}
