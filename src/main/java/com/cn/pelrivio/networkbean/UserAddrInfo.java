/*
 * Serializable address entry for user_id that carries both city_id and city_name, plus a contact
 * mobile and real_name.
 */
package com.cn.pelrivio.networkbean;

import java.io.Serializable;

public class UserAddrInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	public int id;
	public int user_id;
	public String mobile;
	public int city_id;
	public String real_name;
	public String address;
	public int status;
	public long create_time;
	public String city_name;
	
}
