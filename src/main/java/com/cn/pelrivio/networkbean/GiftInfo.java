/*
 * One gift entry in which need_point and coupon_fee are doubles, coupon_limit is an int, and
 * coupon_time is a string rather than a long time.
 */
package com.cn.pelrivio.networkbean;

public class GiftInfo {
	public int id;
	public String gift_name;
	public String gift_photo;
	public int gift_type;
	public String describe;
	public double need_point;
	public double coupon_fee;
	public int coupon_limit;
	public String coupon_time;
	public int status;
	public long create_time;
}
