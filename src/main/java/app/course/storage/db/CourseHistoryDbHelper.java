/*
 * Defines the schema of course_history.db at version 2: two position tables with identical
 * columns, a study_action log and a video_history table. One shared helper is built on the
 * application context, and onUpgrade adds only the table that version 1 lacked.
 */
package app.course.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.framework.BaseVolleyApplication;

public class CourseHistoryDbHelper extends SQLiteOpenHelper {

    public static CourseHistoryDbHelper instance;

    /**
     * BaseVolleyApplication.context must be set before the first getInstance call, because the
     * helper keeps whatever context it sees then.
     */
    public CourseHistoryDbHelper() {
        super(BaseVolleyApplication.context, "course_history.db", null, 2);
    }

    public static CourseHistoryDbHelper getInstance() {
        if (instance == null) {
            instance = new CourseHistoryDbHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // LAST_POSITION and LAST_POSITION_FREE share this column list, including the spelling
        // nextBegineTime; LastPositionDao reads LAST_POSITION_FREE by default.
        db.execSQL("CREATE TABLE IF NOT EXISTS LAST_POSITION(_id integer primary key autoincrement," +
                "uid TEXT," +
                "cwareid TEXT," +
                "videoid TEXT," +
                "nextBegineTime INTEGER," +
                "updateTime NUMERIC," +
                "cwID TEXT," +
                "cwareUrl TEXT," +
                "synstatus TEXT," +
                "eduSubjectID TEXT," +
                "cwareName TEXT," +
                "videoName TEXT," +
                "cwareImg TEXT" +
                ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS LAST_POSITION_FREE(_id integer primary key autoincrement," +
                "uid TEXT," +
                "cwareid TEXT," +
                "videoid TEXT," +
                "nextBegineTime INTEGER," +
                "updateTime NUMERIC," +
                "cwID TEXT," +
                "cwareUrl TEXT," +
                "synstatus TEXT," +
                "eduSubjectID TEXT," +
                "cwareName TEXT," +
                "videoName TEXT," +
                "cwareImg TEXT" +
                ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS study_action(_id integer primary key autoincrement," +
                "uid TEXT," +
                "cwareID TEXT," +
                "videoID TEXT," +
                "systimeStart TEXT," +
                "sysTimeEnd TEXT," +
                "videoTimeStart TEXT," +
                "videoTimeEnd TEXT," +
                "speed TEXT," +
                "updateTime NUMERIC," +
                "videolenth TEXT," +
                "synstatus TEXT," +
                "recordRandom TEXT" +
                ")");
        // Also created here so that a fresh install at version 2 has the table without running
        // onUpgrade; its column is spelled nextBeginTime, unlike in the position tables, so each
        // query must use its own table's spelling.
        db.execSQL("CREATE TABLE IF NOT EXISTS video_history (_id integer primary key autoincrement,"
                + "cwareid TEXT,"
                + "nextBeginTime INTEGER,"
                + "videoID TEXT "
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only databases created at version 1 lack video_history; IF NOT EXISTS makes the step
        // harmless if the table already exists, and no other table changes.
        if (oldVersion < 2) {
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS video_history (_id integer primary key autoincrement,"
                    + "cwareid TEXT,"
                    + "nextBeginTime INTEGER,"
                    + "videoID TEXT"
                    + ")");
        }
    }
}
