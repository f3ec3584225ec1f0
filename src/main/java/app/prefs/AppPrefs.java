/*
 * Wraps AppPreferences behind a lazily created single instance. It stores app start time, version
 * code, user ID and a comma-separated run record, and its getters return 0 or an empty string when
 * nothing is stored.
 */
package app.prefs;

import com.obdera.framework.utils.StringUtil;

import app.config2.AppPreferences;

public class AppPrefs {
	public static AppPrefs mAppPrefs=null;

	public static AppPrefs getInstance() {
		if (mAppPrefs == null)
			mAppPrefs = new AppPrefs();
		return mAppPrefs;
	}

	/**
	 * An empty record clears the log; otherwise the record is appended after a comma. Once the
	 * stored text exceeds 32768 characters, the next call wipes it and drops the new record, so a
	 * 32769-character log plus "x" becomes "".
	 */
	public void addRunRecord(String record){
		if(StringUtil.isEmpty(record)){
			getPreferences().putString("preference_app_run", "");
			return;
		}
		String logRecord = getPreferences().getString("preference_app_run", "");
		if(StringUtil.isEmpty(logRecord)){
			getPreferences().putString("preference_app_run", record);
		}else{
			if(logRecord!=null&&logRecord.length()>32768){
				getPreferences().putString("preference_app_run", "");
			}else{
				getPreferences().putString("preference_app_run", logRecord+","+record);
			}
		}
	}
	
	public String getRunRecord() {
		return getPreferences().getString("preference_app_run", "");
	}

	public AppPreferences getPreferences() {
		return AppPreferences.getInstance();
	}

	public long getAppStartTime() {
		return getPreferences().getLong("preference_app_start_time", 0L);
	}

	public int getAppVerCode() {
		return getPreferences().getInt("preference_app_ver_code", 0);
	}

	public String getUid() {
		return getPreferences().getString("preference_uid", "");
	}

	public void setAppStartTime(long time) {
		getPreferences().putLong("preference_app_start_time",
				time);
	}

	public void setAppVerCode(int code) {
		getPreferences().putInt("preference_app_ver_code",
				code);
	}

	public void setUid(String uid) {
		getPreferences().putString("preference_uid", uid);
	}
}
