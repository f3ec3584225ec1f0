/*
 * Reads the stored nextBeginTime of one video in a course from the video_history table of
 * CourseHistoryDbManager.
 */
package app.course.storage.db;

import android.database.Cursor;

public class VideoHistoryDao {

    public static int getNextBeginTime(String cwareId, String videoId) {
        int nextBeginTime = 0;
        // Any exception is printed and swallowed, so a missing row and a failed query both return
        // 0; with several matching rows only the first one read counts.
        try {
            String sql = "select nextBeginTime from video_history where cwareid = ? and videoID = ?";
            String[] args = new String[]{cwareId, videoId};
            Cursor cursor = CourseHistoryDbManager.getInstance().rawQuery(sql, args);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    nextBeginTime = cursor.getInt(cursor.getColumnIndex("nextBeginTime"));
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nextBeginTime;
    }
}
