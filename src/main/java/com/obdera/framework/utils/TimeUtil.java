/*
 * Converts between second counts and display strings: minute-second marks, rounded hours or
 * minutes, colon-separated clocks and minute-second text. Each method is static and independent,
 * and every int parameter is a count of seconds.
 */
package com.obdera.framework.utils;

import android.text.TextUtils;

/**
 * 时间戳处理工具函数
 * 
 */
public class TimeUtil {
	/**
	 * 时间格式化
	 * 
	 * @param time
	 * @return
	 */
	public static String formatSecond(int time) {
		StringBuffer sb = new StringBuffer();
		// Hours are dropped: 3725 seconds gives 2 minutes and 5 seconds, written 2 '5 '' .
		sb.append((time % 3600) / 60);
		sb.append(" '");
		sb.append(time % 60);
		sb.append(" '' ");
		return sb.toString();
	}

	/**
	 * 传进来秒，返回xx小时
	 * 
	 * @param time
	 * @return
	 */
	public static String getHour(int time) {
		// Up to 60 seconds gives 0分钟. Above that, more than 60 whole minutes reports whole hours
		// only. Example: 3700 is 61 minutes, so 1小时, while 3600 is exactly 60 and stays 60分钟.
		if (time > 60) {
			int m = (int) time / 60;
			int s = time % 60;
			if (m > 60) {
				int h = (int) m / 60;
				int M = m % 60;
				return h + "小时";
			} else {
				return m + "分钟";
			}
		} else {
			return "0分钟";
		}
	}

	/**
	 * 传进来秒，返回几分钟
	 * 
	 * @param time
	 * @return
	 */
	public static int getMinute(int time) {
		int tempTime = 0;
		// Up to 60 seconds counts as 1. Otherwise the result equals time / 60, since h * 60 + M
		// rebuilds the minutes; 3700 gives 61.
		if (time > 60) {
			int m = (int) time / 60;
			int s = time % 60;
			if (m > 60) {
				int h = (int) m / 60;
				int M = m % 60;
				tempTime = h * 60 + M;
			} else {
				tempTime = m;
			}
		} else {
			tempTime = 1;
		}

		return tempTime;
	}

	/**
	 * 通过一个字串，像 00：00：00将其转换成秒
	 * 
	 * @param timeStr
	 * @return
	 */
	public static int getSecond(String timeStr) {
		if (TextUtils.isEmpty(timeStr)) {
			return 0;
		}
		// Two fields are read as minutes and seconds. Any other count is read as hours, minutes
		// and seconds from the first three fields, so 01:02:03 gives 3723. A non-numeric field
		// throws NumberFormatException.
		String str[] = timeStr.split(":");
		int hour = 0;
		int minute = 0;
		int second = 0;
		int time = 0;
		if (str.length == 2) {
			minute = Integer.parseInt(str[0]);
			second = Integer.parseInt(str[1]);
		} else {
			hour = Integer.parseInt(str[0]);
			minute = Integer.parseInt(str[1]);
			second = Integer.parseInt(str[2]);
		}
		time = hour * 3600 + minute * 60 + second;
		return time;
	}

	/**
	 * 通过秒，返回00:00:00的时间格式
	 * 
	 * @param second
	 * @return
	 */
	public static String getString(int second) {
		StringBuffer sb = new StringBuffer();
		int minute = 0;
		StringBuffer h = new StringBuffer();
		StringBuffer m = new StringBuffer();
		StringBuffer s = new StringBuffer();
		int hour = 0;
		// Example: 3723 is 1 hour, 2 minutes and 3 seconds, printed 01:02:03; 125 prints 02:05
		// because a zero hour is left out.
		if (second >= 60) {
			minute = second / 60;
			second = second % 60;
		}
		if (minute >= 60) {
			hour = minute / 60;
			minute = minute % 60;
		}
		if (hour < 10) {
			h.append("0");
			h.append(String.valueOf(hour));
		} else {
			h.append(String.valueOf(hour));
		}

		if (minute < 10) {
			m.append("0");
			m.append(String.valueOf(minute));
		} else {
			m.append(String.valueOf(minute));
		}

		if (second < 10) {
			s.append("0");
			s.append(String.valueOf(second));
		} else {
			s.append(String.valueOf(second));
		}
		if ("00".equals(h.toString())) {
			sb.append(m);
			sb.append(":");
			sb.append(s);
		} else {
			sb.append(h);
			sb.append(":");
			sb.append(m);
			sb.append(":");
			sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * 返回时间戳，分秒显示 5分10秒/10秒
	 * 
	 * @param time
	 * @return *
	 */
	public static String getTime(int time) {
		// At 60 or below only seconds are shown, so 60 gives 60秒; 125 gives 2分5秒.
		if (time > 60) {
			int m = (int) time / 60;
			int s = time % 60;
			return m + "分" + s + "秒";
		} else {
			return time + "秒";
		}
	}

}
