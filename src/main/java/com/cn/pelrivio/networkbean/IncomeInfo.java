/*
 * Serializable per-technician income summary; technician_id, service_count and service_total are
 * strings, while id is an int.
 */
package com.cn.pelrivio.networkbean;

import java.io.Serializable;

public class IncomeInfo implements Serializable{
	private static final long serialVersionUID = -5584503599658484201L;
	
	public int id;
	public String technician_id;
	public String service_count;
	public String technician_name;
	public String technician_photo;
	public String service_total;
}
