/*
 * One city entry holding an int id, city_name and a long create_time.
 */
package com.cn.pelrivio.networkbean;

public class ServiceCityInfo {
	public int id;
	public String city_name;
	public long create_time;
}
