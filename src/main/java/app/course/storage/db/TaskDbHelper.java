/*
 * Defines acc_task.db at version 1, with three task tables that all carry userID, useID and
 * taskType: task_history records a time, task_do_exercise_num an exercise count, and
 * task_play_time a play time plus a free flag. Every value is stored as TEXT.
 */
package app.course.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TaskDbHelper extends SQLiteOpenHelper {

    public static TaskDbHelper instance;

    public TaskDbHelper(Context context) {
        super(context, "acc_task.db", null, 1);
    }

    /**
     * Lazily builds the one shared helper; only the context passed on the first call is kept.
     */
    public static TaskDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TaskDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS task_history(_id integer primary key autoincrement," +
                "userID TEXT," + // 用户ID
                "useID TEXT," +
                "taskType TEXT," + // 任务类型
                "time TEXT" + // 时间
                ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS task_do_exercise_num(_id integer primary key autoincrement," +
                "userID TEXT," + // 用户ID
                "useID TEXT," +
                "taskType TEXT," + // 任务类型
                "isFree TEXT," + // 是否免费
                "doExerciseNum TEXT" + // 做题数目
                ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS task_play_time(_id integer primary key autoincrement," +
                "userID TEXT," + // 用户ID
                "useID TEXT," +
                "taskType TEXT," + // 任务类型
                "isFree TEXT," + // 是否免费
                "time TEXT" + // 时间
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each branch matches one exact pair of versions starting at 1; any other pair, including
        // an upgrade from a version above 1, runs no statement.
        if (oldVersion == 1 && newVersion == 2) {
            db.execSQL("alter table task_history add userID message VARCHAR");
        } else if (oldVersion == 1 && newVersion == 3) {
            db.execSQL("alter table task_history");
        } else if (oldVersion == 1 && newVersion == 4) {
            db.execSQL("alter table task_history");
        }
    }
}
