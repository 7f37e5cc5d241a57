/*
 * One comment that ties order_id, user_id and technician_id together with an int score_value and
 * text content.
 */
package com.cn.pelrivio.networkbean;

public class CommentInfo {
	public int id;
	public int order_id;
	public int user_id;
	public String user_name;
	public String user_photo;
	public int technician_id;
	public int score_value;
	public String content;
	public long create_time;
}
