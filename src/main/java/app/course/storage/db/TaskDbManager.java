/*
 * Singleton manager whose openDatabase binds the inherited database field to the writable
 * acc_task.db connection from TaskDbHelper; TaskPlayTimeDao runs its reads and upserts through it.
 */
package app.course.storage.db;

import com.obdera.framework.BaseVolleyApplication;

import app.core3.BaseDatabaseManager;

public class TaskDbManager extends BaseDatabaseManager {

    public static TaskDbManager instance;

    public static TaskDbManager getInstance() {
        if (instance == null)
            instance = new TaskDbManager();
        return instance;
    }

    @Override
    public void openDatabase() {
        database = TaskDbHelper.getInstance(BaseVolleyApplication.context).getWritableDatabase();
    }
}
