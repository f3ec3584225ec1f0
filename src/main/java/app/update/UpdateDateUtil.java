/*
 * Decides from stored preferences whether the user's choice to ignore an update has lapsed. Dates
 * are stored as yyyyMMdd strings made by getTodayString and read back in isIgnoreExpired.
 */
package app.update;

import app.config2.AppPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class UpdateDateUtil {

    public static String getTodayString() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String todayTime = format.format(new Date());
        return todayTime;
    }

    /**
     * Returns true when the update dialog may be shown: either no update was ignored, or more
     * whole days than expiry have passed since the stored ignore date. For example, with expiry 3,
     * five days elapsed gives 5 > 3 and returns true, while three days gives false because the
     * check is strict. While still inside the window, it saves the ignored flag again and returns
     * false.
     */
    public static boolean isIgnoreExpired(long expiry) {
        if (AppPreferences.getInstance().isUpdateIgnored()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            String ignoreTime = AppPreferences.getInstance().getUpdateIgnoreTime();
            Date d1 = null;
            try {
                d1 = format.parse(ignoreTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            GregorianCalendar date = new GregorianCalendar();
            GregorianCalendar seconddate = new GregorianCalendar();
            Date nowDate = new Date();
            date.setTime(nowDate);
            seconddate.setTime(d1);
            // Days since the ignore: past expiry the ignore has run out.
            long diff = date.getTimeInMillis() - seconddate.getTimeInMillis();
            // Integer division drops partial days, so 47 hours counts as 1 day. The stored date
            // parses to midnight, so the current time of day counts toward the elapsed time.
            if (diff / (1000 * 60 * 60 * 24) > expiry)
                return true;
            else {
                AppPreferences.getInstance().setUpdateIgnored(true);
                return false;
            }
        } else {
            return true;
        }
    }
}
