/*
 * Lazily creates one shared CourseDatabase; opening it sets the inherited database field to the
 * writable database of the shared CourseDbHelper, built from the application context.
 */
package course.storage;

import com.obdera.framework.BaseVolleyApplication;

import app.core3.BaseDatabaseManager;

public class CourseDatabase extends BaseDatabaseManager {

    public static CourseDatabase instance;

    public static CourseDatabase getInstance() {
        if (instance == null) {
            instance = new CourseDatabase();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        database = CourseDbHelper.getInstance(BaseVolleyApplication.context).getWritableDatabase();
    }

}
