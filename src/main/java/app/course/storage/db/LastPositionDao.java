/*
 * Reads the most recently updated viewing position for one subject from the course-history
 * database. Rows are scoped to the signed-in account, or to a shared "notlogin" user when syncing
 * is off.
 */
package app.course.storage.db;

import android.database.Cursor;

import com.obdera.accmobile.hlsplayer.entity.LastPosition;

import app.config.AppConfig;

public class LastPositionDao {
    /**
     * Public and mutable; each query uses whichever table name this holds at call time,
     * LAST_POSITION_FREE by default.
     */
    public static String tableName = "LAST_POSITION_FREE";

    /**
     * 查询最新的观看记录
     *
     * @param eduSubjectID 课程id
     * @return 最新的观看记录
     */
    public static LastPosition queryLastPosition(String eduSubjectID) {
        String userID;
        if (AppConfig.isSyncEnabled()) {
            userID = AppConfig.getAccountId();
        } else {
            userID = "notlogin";
        }
        LastPosition lp = null;
        // Sorting by updateTime descending with limit 0,1 returns at most one row, so the loop
        // runs once or not at all, and lp stays null when nothing matches.
        String sql = "select * from " + tableName + " where eduSubjectID = ? and uid = ? order by updateTime DESC limit 0,1";
        String[] selectionArgs = new String[]{eduSubjectID, userID};
        Cursor cursor = CourseHistoryDbManager.getInstance().rawQuery(sql, selectionArgs);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                lp = new LastPosition();
                lp.setCwareID(cursor.getString(cursor.getColumnIndex("cwareid")));
                lp.setCwID(cursor.getString(cursor.getColumnIndex("cwID")));
                lp.setVideoID(cursor.getString(cursor.getColumnIndex("videoid")));
                lp.setNextBegineTime(cursor.getInt(cursor.getColumnIndex("nextBegineTime")));
                lp.setEduSubjectID(cursor.getString(cursor.getColumnIndex("eduSubjectID")));
            }
        }
        cursor.close();
        return lp;
    }

}
