/*
 * Static helpers over the NEW_STUDY_TIME table that store study records per user, read them back
 * for upload and delete them. Every call goes through the StudyDatabaseManager singleton, so
 * failures are logged there rather than thrown.
 */
package app.alnetro.studytime;

import android.database.Cursor;

public class StudyTimeDao {


    public static void deleteByUid(String uid) {
        String sql = "delete from NEW_STUDY_TIME where uid = ?";
        StudyDatabaseManager.getInstance().execute(sql, new String[]{uid});
    }

    /**
     * Deletes the user's rows up to lastId; rows saved after it have higher ids.
     */
    public static void deleteByUid(String uid, long lastId) {
        String sql = "delete from NEW_STUDY_TIME where uid = ? and _id <= ?";
        StudyDatabaseManager.getInstance().execute(sql, new Object[]{uid, lastId});
    }

    /**
     * The id of the user's last row, or 0 when there is none.
     */
    public static long queryLastId(String uid) {
        String sql = "select max(_id) from NEW_STUDY_TIME where uid = ?";
        Cursor cursor = StudyDatabaseManager.getInstance().query(sql, new String[]{uid});
        // If the query failed, the empty fallback cursor makes moveToFirst false and the result 0.
        long lastId = cursor.moveToFirst() ? cursor.getLong(0) : 0;
        cursor.close();
        return lastId;
    }


    /**
     * 根据用户id查询数据
     *
     * @return cursor
     */
    public static Cursor queryByUid(String uid) {
        // The aliases become the XML element names in the upload, and VideoTime and CreateTime are
        // the two columns the upload reformats.
        String sql = "select courseid as CourseID, videoID as VideoID, createTime as CreateTime, "
                + "position as VideoTime, studyTime as StudyTime from NEW_STUDY_TIME where uid = ?";
        return StudyDatabaseManager.getInstance().query(sql, new String[]{uid});
    }

    /**
     * Returns false for a null uid, and also when anything throws, because exceptions are
     * swallowed.
     */
    public static boolean hasRecords(String uid) {
        boolean flag = false;
        try {
            if (uid != null) {
                String sql = "select * from NEW_STUDY_TIME where uid = ?";

                Cursor cursor = StudyDatabaseManager.getInstance().query(sql,
                        new String[]{uid});
                // 如果有记录
                if (cursor.getCount() > 0) {
                    flag = true;
                }
                cursor.close();
            }
        } catch (Exception e) {

        }
        return flag;
    }

    public static void insertRecord(String videoId, int position, String uid, String courseId, int playPosition) {
        // createTime gets the current epoch milliseconds and the position column gets playPosition
        // in whole seconds, so 65432 stores 65; the position argument goes into studyTime.
        Object[] bindArgs = {videoId, position, uid, System.currentTimeMillis(),
                courseId, playPosition / 1000};
        String sqlInsert = "insert into NEW_STUDY_TIME(videoID,studyTime,uid,createTime,courseid,position) "
                + "values(?,?,?,?,?,?)";
        // 执行数据库更新
        StudyDatabaseManager.getInstance().execute(sqlInsert, bindArgs);
    }
}
