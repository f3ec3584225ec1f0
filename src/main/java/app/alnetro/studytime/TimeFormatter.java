/*
 * Formats durations in seconds as hours, minutes and seconds, and formats epoch milliseconds
 * through a date pattern.
 */
package app.alnetro.studytime;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter {

	/**
	 * Pads values below 10 with one leading zero: 7 gives 07, and 12 stays 12.
	 */
	public static String padTwoDigits(int num) {
		if (num < 10) {
			return "0" + num;
		}
		return num + "";
	}

	/**
	 * 时:分:秒格式
	 */
	public static String formatDuration(int duration) {
		// Hours and minutes are written even when zero, because padTwoDigits turns 0 into 00: 65
		// gives 00:01:05 and 3725 gives 01:02:05.
		int hour = duration / 3600;
		int min = (duration % 3600) / 60;
		int second = duration % 60;

		StringBuffer time = new StringBuffer();
		String hStr = padTwoDigits(hour);

		if (hStr != null && !"".equals(hStr) && !hStr.equals("0")) {
			time.append(padTwoDigits(hour));
			time.append(":");
		}
		String mStr = padTwoDigits(min);
		if (mStr != null && !"".equals(mStr) && !mStr.equals("0")) {
			time.append(padTwoDigits(min));
			time.append(":");
		}
		time.append(padTwoDigits(second)).append("");

		return time.toString();
	}

	public static String formatDate(long date, String pattern) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		return dateFormat.format(new Date(date));
	}
}
