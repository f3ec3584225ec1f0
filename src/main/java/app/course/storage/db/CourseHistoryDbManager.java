/*
 * Singleton manager whose openDatabase points the inherited database field at the writable
 * connection of the shared CourseHistoryDbHelper, so queries through it reach course_history.db.
 */
package app.course.storage.db;

import app.core3.BaseDatabaseManager;

public class CourseHistoryDbManager extends BaseDatabaseManager {

    public static CourseHistoryDbManager instance;

    public static CourseHistoryDbManager getInstance() {
        if (instance == null)
            instance = new CourseHistoryDbManager();
        return instance;
    }

    @Override
    public void openDatabase() {
        database = CourseHistoryDbHelper.getInstance().getWritableDatabase();
    }
}
