/*
 * One recharge record with a double total_fee, an int status, and create and update times held as
 * longs.
 */
package com.cn.pelrivio.networkbean;

public class RechargeLogInfo {
	public int id;
	public int user_id;
	public double total_fee;
	public int status;
	public long create_time;
	public long update_time;
}
