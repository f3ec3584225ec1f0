package app.util3;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text for request "time" values and log lines. A new formatter is made on each call, since
 * SimpleDateFormat is not safe to share between threads.
 */
public class DateUtil2 {

    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * For example 2024-03-05 14:07:09.
     */
    public static String formatDate(Date date) {
        return formatDate(date, DATE_TIME_PATTERN);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String formatDateTime(Date date) {
        return formatDate(date, DATE_TIME_PATTERN);
    }

    public static String format(Date date) {
        return formatDate(date, DATE_TIME_PATTERN);
    }
}
