/*
 * Has the same fields as ServiceInfo except icon_type, and unlike ServiceInfo it is not
 * Serializable.
 */
package com.cn.pelrivio.networkbean;

public class ServiceDetailInfo {
	public int id;
	public String service_type;
	public String servcie_name;
	public double front_fee;
	public long create_time;
	public int service_order;
	public String banner;
	public String introduction;
	public String tip;
}
