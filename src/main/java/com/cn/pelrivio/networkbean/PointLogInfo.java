/*
 * One points log line; get_point is a string, so it must be parsed before any summing.
 */
package com.cn.pelrivio.networkbean;

public class PointLogInfo {
	public int id;
	public int user_id;
	public int type;
	public String point_name;
	public String get_point;
	public long create_time;
}
