/*
 * A lazily created single instance whose openDatabase takes the writable database from the shared
 * StudyDbHelper, which is built on the application context, so all DAO calls go through one
 * helper.
 */
package app.alnetro.studytime;

import com.obdera.accmobile.app.ui.ModelApplication;

public class StudyDatabaseManager extends BaseDatabase {

	public static StudyDatabaseManager instance;

	public static StudyDatabaseManager getInstance() {
		if (instance == null) {
			instance = new StudyDatabaseManager();
		}
		return instance;
	}

	@Override
	public void openDatabase() {
		StudyDbHelper dbHelper = StudyDbHelper.getInstance(ModelApplication
				.getInstance().getApplicationContext());
		database = dbHelper.getWritableDatabase();
	}

}
