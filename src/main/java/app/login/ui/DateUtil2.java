/*
 * Pulls a six-digit code out of text, and builds a compact year, month, day, hour and minute stamp
 * from the current time.
 */
package app.login.ui;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtil2 {
    //截取数字
    public static String extractCode (String content) {
        Matcher m = CODE_PATTERN.matcher(content);
        // find returns the first run of six consecutive digits anywhere in the text, so "code
        // 1234567" yields "123456". Text without such a run yields an empty string.
        if (m.find()) {
            return m.group(0);
        }
        return "";
    }

    public static Pattern CODE_PATTERN = Pattern.compile("\\d{6}");

    /**
     * 获得当前系统时间戳
     */
    public static String currentTimeStamp(){
        Calendar mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR);
        // Values are used as read: Calendar.MONTH counts from 0 and Calendar.HOUR runs 0 to 11.
        // Each part below ten gets a leading zero, so month index 2, day 5, hour 9 and minute 7
        // give the year followed by "02050907".
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DATE);
        int hour = mCalendar.get(Calendar.HOUR);
        int minute = mCalendar.get(Calendar.MINUTE);
        String mYear = String.valueOf(year);
        String mMonth;
        String mDay;
        String mHour;
        String mMin;
        if (month<10) {
            mMonth = "0" + String.valueOf(month);
        }else{
            mMonth = String.valueOf(month);
        }
        if (day<10) {
            mDay = "0" + String.valueOf(day);
        }else{
            mDay = String.valueOf(day);
        }
        if (hour<10) {
            mHour = "0" + String.valueOf(hour);
        }else{
            mHour = String.valueOf(hour);
        }
        if (minute<10) {
            mMin = "0" + String.valueOf(minute);
        }else{
            mMin = String.valueOf(minute);
        }

        return  mYear+mMonth+mDay+mHour+mMin;
    }
}
