/*
 * Singleton manager whose openDatabase binds the inherited database field to the writable
 * acc_player.db connection from PlayerDbHelper, built on the application context; StudyTimeDao
 * runs its statements through it.
 */
package app.course.storage.db;

import com.obdera.framework.BaseVolleyApplication;

import app.core3.BaseDatabaseManager;

public class PlayerDbManager extends BaseDatabaseManager{
    public static PlayerDbManager instance;

    public static PlayerDbManager getInstance() {
        if (instance == null)
            instance = new PlayerDbManager();
        return instance;
    }

    @Override
    public void openDatabase() {
        database = PlayerDbHelper.getInstance(BaseVolleyApplication.context).getWritableDatabase();
    }

}
