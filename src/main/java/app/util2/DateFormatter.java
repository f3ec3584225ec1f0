/*
 * Date formatter that renders times relative to today. The full pattern is formatted first, then
 * split into year, month-day and time parts, and only the parts needed are kept. A time-of-day
 * word goes before the time, and a yesterday, day-before or weekday word appears where the date is
 * close. The result is finally placed into the mFormat template at its %s.
 */
package app.util2;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatter extends SimpleDateFormat {
    /**
     * Template wrapped around the result; it must contain one %s.
     */
    private String mFormat = "%s";

    /**
     * Also the locale of the underlying pattern, read when the formatter is constructed.
     */
    public static Locale LOCALE = Locale.CHINA;

    public static String[] WEEK_DAYS = new String[]{
            "周日",
            "周一",
            "周二",
            "周三",
            "周四",
            "周五",
            "周六",
    };

    public static String[] PERIODS = new String[]{
            "中午",
            "凌晨",
            "早上",
            "下午",
            "晚上"
    };

    /**
     * The default pattern joins the three parts with single spaces; format relies on exactly two
     * spaces to split the output into three pieces.
     */
    public DateFormatter() {
        this("%s", "yyyy年", "M月d日", "HH:mm");
    }

    public DateFormatter(String format) {
        this();
        mFormat = format;
    }

    public DateFormatter(String formatT, String formatY, String formatTH) {
        super(String.format(LOCALE, "%s %s %s", formatT, formatY, formatTH), LOCALE);
    }

    public DateFormatter(String format, String formatT, String formatY, String formatTH) {
        this(formatT, formatY, formatTH);
        mFormat = format;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer sBuf, FieldPosition pos) {
        StringBuffer sb = super.format(date, sBuf, pos);

        // super.format has set this.calendar to the date being formatted.
        final Calendar src = this.calendar;
        final Calendar now = Calendar.getInstance();

        int h = src.get(Calendar.HOUR_OF_DAY);
        String[] ss = sb.toString().split(" ");

        // Hour 12 uses PERIODS[0]. Other hours pick by six-hour block: hour 3 gives index 1, hour
        // 9 gives 2, hour 15 gives 3 and hour 23 gives 4.
        String period = (h == 12) ? PERIODS[0] : PERIODS[(h / 6 + 1)];

        // Example: for the time part 15:20, t is the index-3 period word, a space and 15:20; d
        // puts the month-day part and a space before t; y puts the year part directly before d.
        String t = period + " " + ss[2];
        String d = ss[1] + " " + t;
        String y = ss[0] + d;

        sb.delete(0, sb.length());

        if (now.get(Calendar.YEAR) == src.get(Calendar.YEAR)) {
            if (now.get(Calendar.MONTH) == src.get(Calendar.MONTH)) {
                // Day-of-month difference within the same month; negative values, meaning later
                // days, fall to the default month-day form.
                switch (now.get(Calendar.DATE) - src.get(Calendar.DATE)) {
                    case 0:
                        sb.append(t);
                        break;
                    case 1:
                        sb.append("昨天 ").append(t);
                        break;
                    case 2:
                        sb.append("前天 ").append(t);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        // Differences of 3 to 6 show a weekday name only in the same WEEK_OF_MONTH
                        // and not on Sunday (DAY_OF_WEEK 1); otherwise control falls through into
                        // default.
                        if (src.get(Calendar.WEEK_OF_MONTH) == now.get(Calendar.WEEK_OF_MONTH)) {
                            if (src.get(Calendar.DAY_OF_WEEK) != 1) {
                                sb.append(WEEK_DAYS[src.get(Calendar.DAY_OF_WEEK) - 1]).append(' ').append(t);
                                break;
                            }
                        }
                    default:
                        sb.append(d);
                        break;
                }
            } else {
                sb.append(d);
            }
        } else {
            sb.append(y);
        }

        int len = sb.length();
        // Appends the template-filled text after the plain result, then deletes the plain part,
        // leaving only the filled template in sb.
        sb.append(String.format(LOCALE, mFormat, sb.toString()));
        sb.delete(0, len);

        return sb;
    }
}
