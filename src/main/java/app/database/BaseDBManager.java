package app.database;

import android.database.sqlite.SQLiteDatabase;

import app.core3.BaseDatabaseManager;

/**
 * A database manager whose subclass opens the database (openDatabase sets database). Adds row
 * deletion to the query, insert and update helpers of BaseDatabaseManager; like them, a failure is
 * logged, never thrown.
 */
public abstract class BaseDBManager extends BaseDatabaseManager {

    /**
     * Deletes the rows of table that match whereClause (with ? bound to whereArgs) and returns how
     * many were deleted: 0 when the database cannot be written or the delete fails.
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getDatabase();
        if (db == null || db.isReadOnly()) {
            return 0;
        }
        try {
            return db.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            log(e.toString());
            return 0;
        }
    }
}
