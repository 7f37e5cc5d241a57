package com.cn.pelrivio.widget;

/**
 * 横幅广告，图片路径相对于服务器地址
 */
public class Banner {
	public int id;
	public String banner_title;
	public String banner_imgurl;
}
