/*
 * Gives subclasses a lazily reopened SQLite handle plus write and raw-query helpers that log and
 * swallow failures instead of throwing. A subclass supplies only openDatabase, which must assign
 * the database field. getDatabase calls it whenever the handle is missing, closed or read-only,
 * and execute and query both go through getDatabase first.
 */
package app.alnetro.studytime;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.util2.Logger;

public abstract class BaseDatabase {

    public static String logTag = "DatabaseUtil";

    /**
     * Columns of the empty fallback cursor that query returns when a query can't run.
     */
    public String[] defaultColumns = new String[]{"default"};
    public SQLiteDatabase database = null;

    public final void log(String msg) {
        Logger.error(logTag, msg);
    }

    public abstract void openDatabase();

    /**
     * Writes are skipped without any log when the handle is null or read-only, so a failed open
     * turns the statement into a silent no-op.
     */
    public void execute(String sql, Object[] params) {
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            if (!db.isReadOnly()) {
                try {
                    db.execSQL(sql, params);
                } catch (SQLiteException e) {
                    log(e.toString());
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    log(e.toString());
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    log(e.toString());
                    e.printStackTrace();
                } catch (Exception e) {
                    log(e.toString());
                    e.printStackTrace();
                }
            }
        }
    }


    public SQLiteDatabase getDatabase() {
        try {
            if (database == null || !database.isOpen() || database.isReadOnly()) {
                openDatabase();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This check runs even after openDatabase threw, so a null or closed handle is logged and
        // then returned as is; callers must allow for null.
        if (database == null || !database.isOpen()) {
            Logger.error(logTag, "数据库实例为空或未打开");
        }

        return database;
    }

    public Cursor query(String sql, String[] selectionArgs) {
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            try {
                return db.rawQuery(sql, selectionArgs);
            } catch (SQLiteException e) {
                log(e.toString());
                e.printStackTrace();
            } catch (IllegalStateException e) {
                log(e.toString());
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                log(e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                log(e.toString());
                e.printStackTrace();
            }
        }
        // Returning an empty cursor rather than null lets callers call getCount, moveToFirst and
        // close without a null check.
        return new MatrixCursor(defaultColumns);
    }
}
