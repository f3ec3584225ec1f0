/*
 * Opens the local alnetro.db file at schema version 1 through a lazily created shared helper and
 * creates the study-time table on first open.
 */
package app.alnetro.studytime;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StudyDbHelper extends SQLiteOpenHelper {
    private final static String dbName = "alnetro.db";
    private final static int dbVersion = 1;
    public static StudyDbHelper instance;

    public StudyDbHelper(Context context) {
        super(context, dbName, null, dbVersion);
    }

    public static StudyDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new StudyDbHelper(context);
        }
        return instance;
    }

    /**
     * All columns are TEXT except the autoincrement _id, which later deletes use as an upper
     * bound; onUpgrade does nothing at version 1.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS NEW_STUDY_TIME (_id integer primary key autoincrement, videoID TEXT, studyTime TEXT,"
                + " uid TEXT, createTime TEXT, courseid TEXT, position TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
