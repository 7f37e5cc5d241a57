/*
 * One reservation slot with interval and hour strings, a long create_time and an int is_use.
 */
package com.cn.pelrivio.networkbean;

public class ReserveTimeInfo {
	public int id;
	public String reservation_interval;
	public String reservation_interval_hour;
	public long create_time;
	public int is_use;
}
