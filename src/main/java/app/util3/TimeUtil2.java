/*
 * Converts between duration text in "mm:ss" or "HH:mm:ss" form and a count of seconds, and holds
 * two shared date formatters. parseDurationSeconds reads either form. formatDuration writes the
 * short form when the hours are zero and the long form otherwise, so the output of one can be read
 * back by the other.
 */
package app.util3;

import android.text.TextUtils;

import java.text.SimpleDateFormat;

public class TimeUtil2 {

    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static int parseDurationSeconds(final String strDuration) {
        if (TextUtils.isEmpty(strDuration)) {
            return 0;
        }
        int hour = 0;
        int min = 0;
        int sec = 0;

        // Two segments are read as minutes and seconds, and any other count as hours, minutes and
        // seconds: "1:02:03" gives 3600+120+3 = 3723. A non-numeric segment throws
        // NumberFormatException, and a single segment throws ArrayIndexOutOfBoundsException.
        String[] timeSegment = strDuration.split(":");
        if (timeSegment.length == 2) {
            min = Integer.parseInt(timeSegment[0]);
            sec = Integer.parseInt(timeSegment[1]);
        } else {
            hour = Integer.parseInt(timeSegment[0]);
            min = Integer.parseInt(timeSegment[1]);
            sec = Integer.parseInt(timeSegment[2]);
        }
        return hour * 3600 + min * 60 + sec;
    }

    public static String formatDuration(int seconds) {
        StringBuffer s = new StringBuffer();
        StringBuffer hour = new StringBuffer();
        StringBuffer minute = new StringBuffer();
        StringBuffer second = new StringBuffer();
        int min = 0;
        int hours = 0;
        int secounds = seconds;
        // Example: 3725 gives 62 minutes and 5 seconds, then 1 hour and 2 minutes, which prints
        // "01:02:05"; 125 prints "02:05".
        if (seconds >= 60) {
            min = seconds / 60;
            secounds = seconds % 60;
        }
        if (min >= 60) {
            hours = min / 60;
            min = min % 60;
        }
        // Each part is padded to two digits, but hours are not capped, so 100 hours prints as
        // "100".
        if (hours < 10) {
            hour.append("0");
            hour.append(String.valueOf(hours));
        } else {
            hour.append(String.valueOf(hours));
        }
        if (min < 10) {
            minute.append("0");
            minute.append(String.valueOf(min));
        } else {
            minute.append(String.valueOf(min));
        }
        if (secounds < 10) {
            second.append("0");
            second.append(String.valueOf(secounds));
        } else {
            second.append(String.valueOf(secounds));
        }

        // The hour part is left out only when it is zero.
        if ("00".equals(hour.toString())) {
            s.append(minute);
            s.append(":");
            s.append(second);
        } else {
            s.append(hour);
            s.append(":");
            s.append(minute);
            s.append(":");
            s.append(second);
        }
        return s.toString();
    }
}
