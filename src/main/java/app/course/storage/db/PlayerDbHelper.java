/*
 * Defines acc_player.db at version 2, with one studytimeCount table for per-user daily study time.
 * Version 2 added the studyendtime column, and onUpgrade adds it only when the existing table
 * lacks it.
 */
package app.course.storage.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PlayerDbHelper extends SQLiteOpenHelper {
    public static PlayerDbHelper instance;

    public PlayerDbHelper(Context context) {
        super(context, "acc_player.db", null, 2);
    }

    /**
     * Only the context from the first call is kept; later calls ignore their argument.
     */
    public static PlayerDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS studytimeCount(_id integer primary key autoincrement," +
                "userID TEXT," +
                "studydate TEXT," +
                "studyTime INTEGER," +
                "videoID TEXT," +
                "syncTask TEXT," +
                "studyendtime INTEGER" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            // Reads the table's stored CREATE statement and checks it case-insensitively for
            // studyendtime, so ALTER TABLE never tries to add a column that already exists; if the
            // table is missing, moveToFirst is false and nothing changes.
            Cursor cursor = db.rawQuery("select sql from sqlite_master where tbl_name='studytimeCount'", null);
            if (cursor.moveToFirst()) {
                String result = cursor.getString(0);
                if (!result.toLowerCase().contains("studyendtime")) {
                    db.execSQL("alter table studytimeCount add column studyendtime INTEGER");
                }
            }
            cursor.close();
        }
    }
}
