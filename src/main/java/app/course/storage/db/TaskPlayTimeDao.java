package app.course.storage.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.hlsplayer.entity.TaskPlayTimeBean;

/**
 * 学习任务播放时长
 */

public class TaskPlayTimeDao {

    /**
     * 查询观看时长
     *
     * @param userId 用户id
     * @param eduSubjectId 匹配 useID 列的值
     * @return 观看时长
     */
    public static TaskPlayTimeBean queryPlayTime(String userId, String eduSubjectId) {
        TaskPlayTimeBean taskPlayTimeBean = null;
        // Filters by useID in SQL and by userID in Java. If several rows match both, the last one
        // read wins. A null userId throws inside the try, so the method returns null, as it does
        // with no match.
        String sql = "select * from task_play_time where useID = ?";
        String[] selectionArgs = new String[]{eduSubjectId};
        Cursor cursor = null;
        try {
            cursor = TaskDbManager.getInstance().rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String userID = cursor.getString(cursor.getColumnIndex("userID"));
                    String useID = cursor.getString(cursor.getColumnIndex("useID"));
                    if (userId.equals(userID) && eduSubjectId.equals(useID)) {
                        taskPlayTimeBean = new TaskPlayTimeBean();
                        taskPlayTimeBean.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
                        taskPlayTimeBean.setUseID(cursor.getString(cursor.getColumnIndex("useID")));
                        taskPlayTimeBean.setTaskType(cursor.getString(cursor.getColumnIndex("taskType")));
                        taskPlayTimeBean.setIsFree(cursor.getString(cursor.getColumnIndex("isFree")));
                        taskPlayTimeBean.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return taskPlayTimeBean;
    }

    /**
     * 保存观看时长
     *
     * @param userId 用户id
     * @param useId useID 列的值
     * @param taskType 任务类型
     * @param isFree 是否免费
     * @param time 观看时长
     */
    public static void savePlayTime(String userId, String useId, String taskType, String isFree, String time) {
        // Rows are keyed by userID and useID, so a new time replaces the existing row for that
        // user and subject; a row is inserted only when none exists yet.
        String whereClause = "userID = ? and useID = ?";
        String[] whereArgs = new String[]{userId, useId};
        ContentValues values = new ContentValues();
        values.put("userID", userId);
        values.put("useID", useId);
        values.put("taskType", taskType);
        values.put("isFree", isFree);
        values.put("time", time);
        if (TaskDbManager.getInstance().update("task_play_time", values, whereClause, whereArgs) <= 0) {
            TaskDbManager.getInstance().insert("task_play_time", null, values);
        }
    }

}
