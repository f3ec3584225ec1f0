/*
 * SQLite helper for progress.db, whose download_temp table stores one downloaded length per path
 * key and thread id. getInstance shares a single instance. An upgrade drops the table and
 * recreates it, which discards all saved progress.
 */
package download.worker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载进度存储数据库帮助类
 * 
 */
public class DownloadDatabaseHelper extends SQLiteOpenHelper {
    public static DownloadDatabaseHelper instance;

    public DownloadDatabaseHelper(Context context) {
        // CursorFactory设置为null,使用默认值
        super(context, "progress.db", null, 1);
    }

    public static DownloadDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDatabaseHelper(context);
        }
        return instance;
    }

    // 数据库第一次被创建时onCreate会被调用
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS download_temp (_id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)");
    }

    // 如果数据库的版本发生变化时会被调用
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS download_temp");
        onCreate(db);
    }
}
