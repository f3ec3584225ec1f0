/*
 * Opens the appprogress.db SQLite file, whose download_temp table holds download progress. Each
 * row pairs a download path and thread ID with the bytes downloaded so far. One static instance is
 * created on the first getInstance call and reused after that.
 */
package app.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 存储线程信息数据库
 */
public class DownloadDbHelper extends SQLiteOpenHelper {

    public static DownloadDbHelper instance;

    public DownloadDbHelper(Context context) {
        //appprogress.db 保存文件的下载进度
        super(context, "appprogress.db", null, 1);
    }

    public static DownloadDbHelper getInstance(Context context) {
        if (null == instance) {
            // Only the context passed on the first call is kept; later context arguments are
            // ignored.
            instance = new DownloadDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String table_name = "download_temp";
        // threadid INTEGER 线程ID  downlength INTEGER 已下载的文件长度
        String sql = "CREATE TABLE IF NOT EXISTS " + table_name
                + " (_id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String table_name = "download_temp";
        // An upgrade discards all stored progress by dropping the table and recreating it empty.
        String sql = "DROP TABLE IF EXISTS " + table_name;
        db.execSQL(sql);
        onCreate(db);
    }

}
