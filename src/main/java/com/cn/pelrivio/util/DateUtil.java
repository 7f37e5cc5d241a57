/*
 * Formats dates with SimpleDateFormat patterns in the device's default locale and time zone.
 */
package com.cn.pelrivio.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateUtil {

	public static String getDateStr(Date date, String pattern) {
		// A new formatter is made on each call, so no formatter is shared between threads.
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String getCurrDate() {
		return getDateStr(new Date(), "yyyy-MM-dd");
	}

	/**
	 * @param style 0 日期和时间，2 只有日期
	 */
	public static String getTime(long millis, int style) {
		// Any style other than 2, not only 0, gives both date and time.
		return getDateStr(new Date(millis), style == 2 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm");
	}
}
