/*
 * Has one public field, which the banner pager reads when it loads each page's image.
 */
package com.cn.pelrivio.widget;

/**
 * 横幅广告，图片路径相对于服务器地址
 */
public class Banner {
	public String banner_imgurl;
}
