package app.core3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.alnetro.studytime.BaseDatabase;

/**
 * A database opened by its subclass (openDatabase sets database) and reopened when it was closed.
 * Failures are logged, never thrown: a failed query gives an empty cursor, a failed insert -1 and a
 * failed update 0 rows.
 */
public abstract class BaseDatabaseManager extends BaseDatabase {

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return query(sql, selectionArgs);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        execute(sql, bindArgs == null ? new Object[0] : bindArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        SQLiteDatabase db = getDatabase();
        if (db == null || db.isReadOnly()) {
            return -1;
        }
        try {
            return db.insert(table, nullColumnHack, values);
        } catch (Exception e) {
            log(e.toString());
            return -1;
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getDatabase();
        if (db == null || db.isReadOnly()) {
            return 0;
        }
        try {
            return db.update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            log(e.toString());
            return 0;
        }
    }
}
