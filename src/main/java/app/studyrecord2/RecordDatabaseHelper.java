/*
 * Defines the local SQLite file with two tables: STUDY_RECORD for study-record JSON identified by
 * guid and time, and PLAY_RECORD for playback positions and sync state. It also holds the column
 * names that RecordDBManager builds its SQL from. One shared helper, built lazily from the
 * application context, opens the database. onCreate runs on a fresh file, and onUpgrade runs when
 * DB_VERSION rises.
 */
package app.studyrecord2;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.core2.AppEnvironment;

/**
 * 记录播放记录,包括本地数据库的初始化,升级等
 */

public class RecordDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "study_record.db";
    /**
     * Raising this number makes the next open call onUpgrade with the stored version and the new
     * one.
     */
    private static final int DB_VERSION = 1;
    public static final String TABLE_STUDYRECORD = "STUDY_RECORD";//学习进度表
    public static final String TABLE_PLAYRECORD = "PLAY_RECORD";//播放记录表
    /**
     * 公用字段
     **/
    public static final String COLUMN_UID = "uid"; //用户ID
    public static final String COLUMN_CWAREID = "cwareID";//课件ID
    public static final String COLUMN_VIDEOID = "videoID";//视频ID

    /**
     * 表STUDY_RECORD的字段.
     **/
    // 记录唯一标识
    public static final String COLUMN_GUID = "guid";
    //学习记录
    public static final String COLUMN_RECORDJSON = "recordJson";
    //学习记录时间
    public static final String COLUMN_TIME = "time";

    /**
     * 视频播放记录字段
     **/
    //视频播放时间
    public static final String COLUMN_NEXTBEGINTIME = "nextBeginTime";

    /**
     * 记录更新时间
     */
    public static final String COLUMN_UPDATETIME = "updateTime";
    /**
     * 课程路径
     **/
    public static final String COLUMN_CWAREURL = "cwareUrl";
    /**
     * 同步状态.0 未同步到服务器,1 已同步到服务器
     **/
    public static final String COLUMN_SYNSTATUS = "synStatus";
    /***视频所属课程ID**/
    public static final String COLUMN_EDUSUBJECTID = "eduSubjectID";
    /**
     * 视频名称
     */
    public static final String COLUMN_VIDEONAME = "videoName";
    /**
     * cwareName 课件名称
     */
    public static final String COLUMN_CWARENAME = "cwareName";
    /**
     * 课件ID
     */
    public static final String COLUMN_CWID = "cwID";

    public static class InstanceHolder {
        /**
         * Built on the first getInstance call, so AppEnvironment.getAppContext must already return
         * a context by then.
         */
        public static final RecordDatabaseHelper mInstance = new RecordDatabaseHelper(
                AppEnvironment.getAppContext(), DB_NAME, null, DB_VERSION);
    }

    public static RecordDatabaseHelper getInstance() {
        return InstanceHolder.mInstance;
    }

    public RecordDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Every column is TEXT, including the times and synStatus; _id is the only integer and
            // is assigned automatically. IF NOT EXISTS lets this run again without touching tables
            // that already exist.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_STUDYRECORD + "(_id INTEGER primary key autoincrement,"
                    + COLUMN_UID + " TEXT," + COLUMN_GUID + " TEXT," + COLUMN_CWAREID + " TEXT," + COLUMN_VIDEOID +
                    " TEXT," + COLUMN_TIME + " TEXT," + COLUMN_RECORDJSON + " TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PLAYRECORD + "(_id INTEGER primary key autoincrement,"
                    + COLUMN_UID + " TEXT," + COLUMN_CWAREID + " TEXT," + COLUMN_VIDEOID + " TEXT," + COLUMN_NEXTBEGINTIME +
                    " TEXT," + COLUMN_UPDATETIME + " TEXT," + COLUMN_CWAREURL + " TEXT," + COLUMN_EDUSUBJECTID + " TEXT," + COLUMN_SYNSTATUS +
                    " TEXT," + COLUMN_VIDEONAME + " TEXT," + COLUMN_CWARENAME + " TEXT," + COLUMN_CWID + " TEXT)");
        } catch (SQLException e) {
            // A failed CREATE is printed and thrown again, so the version is not recorded and
            // creation runs again on the next open.
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because the CREATE statements use IF NOT EXISTS, this only creates tables that are
        // missing; columns added to a table's definition are not applied to a table that already
        // exists.
        onCreate(db);
    }

}
