/*
 * One entry with title, thum_photo, abstract_info, content, author and url strings, plus an int
 * label.
 */
package com.cn.pelrivio.networkbean;

public class LifeInfo {
	public int id;
	public String title;
	public String thum_photo;
	public String abstract_info;
	public String content;
	public long create_time;
	public int label;
	public String author;
	public String url;
}
