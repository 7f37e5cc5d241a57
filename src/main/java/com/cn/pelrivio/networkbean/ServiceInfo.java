/*
 * Serializable service entry, grouped in MoreServiceBean and listed by ServiceListResponse; it has
 * every ServiceDetailInfo field plus icon_type.
 */
package com.cn.pelrivio.networkbean;

import java.io.Serializable;

public class ServiceInfo implements Serializable{
	/**
	 * Fixed at 1, so serialized copies stay readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	
	public int id;
	public String service_type;
	public String servcie_name;
	public double front_fee;
	public long create_time;
	public int service_order;
	public String banner;
	public String introduction;
	public String tip;
	public String icon_type;
}
