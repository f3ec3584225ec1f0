package com.obdera.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化工具类
 */
public class DateUtil {

	/**
	 * 日期时间格式：2020-01-02 03:04:05
	 */
	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 日期格式：2020-01-02
	 */
	public static final String DATE_PATTERN = "yyyy-MM-dd";

	/**
	 * 把时间格式化为yyyy-MM-dd HH:mm:ss
	 *
	 * @param date
	 * @return 日期时间字符串
	 */
	public static String getString(Date date) {
		// A new formatter per call: SimpleDateFormat is not thread-safe and callers run on
		// worker threads. HH is the 24-hour clock, so 15:00 stays "15".
		return new SimpleDateFormat(DATE_TIME_PATTERN).format(date);
	}

	/**
	 * 把时间格式化为yyyy-MM-dd
	 *
	 * @param date
	 * @return 日期字符串
	 */
	public static String getDateString(Date date) {
		return new SimpleDateFormat(DATE_PATTERN).format(date);
	}

	/**
	 * 今天的完整日期，yyyy-MM-dd
	 */
	public static String getFullDate() {
		return getDateString(new Date());
	}

	/**
	 * 当前的日期时间，yyyy-MM-dd HH:mm:ss（中间有空格，放进url前需要转义）
	 */
	public static String getCurrentDate() {
		return getString(new Date());
	}
}
