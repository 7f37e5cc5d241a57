/*
 * Serializable area record linked to a city through city_id, with create_time held as a long.
 */
package com.cn.pelrivio.networkbean;

import java.io.Serializable;

/**
 * 商务中心
 */
public class AreaInfo implements Serializable{
	/**
	 * Fixed so that serialized copies stay readable after recompiling; change it only to reject
	 * older streams.
	 */
	private static final long serialVersionUID = -65059408035268289L;

	public int id;
	public int city_id;
	public String area_name;
	public String shop_address;
	public long create_time;
	
}
