/*
 * Serializable technician profile, listed in AuntListResponse and nested in OrderInfo as
 * technician_info. Scores, counts, age and sex are ints, while the coordinates, range and
 * good_comment_rate are doubles.
 */
package com.cn.pelrivio.networkbean;

import java.io.Serializable;

public class AuntInfo implements Serializable{
	/**
	 * The explicit value also keeps this part of a serialized OrderInfo stable, since OrderInfo
	 * embeds this class.
	 */
	private static final long serialVersionUID = -3568723092493710167L;
	
	public int id;
	public String mobile;
	public String personal_no; // 身份证
	public String personal_photo;
	public String user_photo;
	public int sex;
	public int age;
	public int avg_score_value;
	public long create_time;
	public int service_id;
	public String service_name;
	public String certificate_photo;
	public String technician_name;
	public double latitude;
	public double longitude;
	public String address;
	public int order_count;
	public double range;
	public double good_comment_rate; // 好评率
}
