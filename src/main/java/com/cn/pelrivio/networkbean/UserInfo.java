/*
 * User profile returned by LoginResponse and UpdateUserInfoResponse; its xUtils @Id field also
 * lets it be stored with xUtils DbUtils.
 */
package com.cn.pelrivio.networkbean;

import com.lidroid.xutils.db.annotation.Id;

public class UserInfo {
	public int id;
	/**
	 * Marks _id, not id, as the database primary key, so the separate id field stays an ordinary
	 * column.
	 */
	@Id
	public int _id;
	public String user_name;
	public int city_id;
	public String city_name;
	public String referral_code;
	public String user_photo;
	public long create_time;
	public String mobile;
	public int point;
	public double money;
	public int is_sign;
	public String nick_name;
	public int status;
	public int source;
	public int report_count;
}
