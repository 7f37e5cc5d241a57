/*
 * One coupon with its type, code, lowest_limit, a validity window held as two long times, a status
 * and a use time.
 */
package com.cn.pelrivio.networkbean;

public class CouponInfo {
	public int id;
	public int coupon_type;
	public String coupon_name;
	public String coupon_code;
	public int lowest_limit;
	public double coupon_fee;
	public int user_id;
	public long effective_start_time;
	public long effective_end_time;
	public String order_no;
	public int coupon_status;
	public long use_time;
	public long create_time;
	public int is_push;
	/**
	 * Returns coupon_name alone, so text built from a coupon shows just its name, or null when
	 * that field is unset.
	 */
	public String toString(){
		return coupon_name;
	}
}
