/*
 * Keeps each user's study time for the current day in studytimeCount through PlayerDbManager.
 * Saving upserts one row per user stamped with today's date. Reading returns the value only when
 * that row carries today's date, and clearing empties the table.
 */
package app.course.storage.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 学习时长
 */

public class StudyTimeDao {

    /**
     * 清除学习时长记录
     */
    public static void clearYesterdayRecords() {
        // Deletes every row for every user and date, not only yesterday's.
        String sql = "delete from studytimeCount";
        PlayerDbManager.getInstance().execSQL(sql, new Object[0]);
    }

    /**
     * 获取今日观看时长
     * @param userId 用户id
     * @return 今日观看时长
     */
    public static int getStudyTime(String userId) {
        int playTime = 0;
        String sql = "select studyTime from studytimeCount where userID = ? and studydate = ?";
        String[] selectionArgs = new String[]{userId, getTodayDate()};
        Cursor cursor = null;
        try {
            cursor = PlayerDbManager.getInstance().rawQuery(sql, selectionArgs);
            // Only the first matching row is read; 0 is returned when no row matches, including a
            // row saved on an earlier day, and also when the query throws.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                playTime = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return playTime;
    }

    /**
     * 获取当前日期
     *
     * @return 当前日期
     */
    public static String getTodayDate() {
        Date currentTime = new Date(System.currentTimeMillis());
        // getStudyTime compares studydate as an exact string, so this yyyy-MM-dd pattern must
        // match what saveStudyTime stores; it formats in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(currentTime);
    }

    /**
     * 获取昨天的日期
     * @return 昨天的日期
     */
    public static String getYesterdayDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(calendar.getTime());
    }

    /**
     * 保存播放时长
     * @param userId 用户id
     * @param playTime 播放时长
     */
    public static void saveStudyTime(String userId, int playTime) {
        // Matching on userID alone means one row per user is overwritten each day, with studydate
        // refreshed and syncTask reset to unsync; a row is inserted only when the update changed
        // none.
        String whereClause = "userID = ?";
        String[] whereArgs = new String[]{userId};
        ContentValues values = new ContentValues();
        values.put("userID", userId);
        values.put("studydate", getTodayDate());
        values.put("studyTime", playTime);
        values.put("videoID", "");
        values.put("studyendtime", "");
        values.put("syncTask", "unsync");
        if (PlayerDbManager.getInstance().update("studytimeCount", values, whereClause, whereArgs) <= 0) {
            PlayerDbManager.getInstance().insert("studytimeCount", null, values);
        }
    }

    public static void updateStudyTime(int studyTime, String userID) {
        // Changes studyTime only; studydate and syncTask keep their earlier values, so
        // getStudyTime still finds the row only if it was last saved today.
        String sql = "update studytimeCount set studyTime = ? where userID = ?";
        String[] selectionArgs = new String[]{studyTime + "", userID};
        PlayerDbManager.getInstance().execSQL(sql, selectionArgs);
    }

}
