package app.config2;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.baseui.activity.BaseApplication;

/**
 * 应用偏好设置
 * App-wide key/value store over SharedPreferences: token, update-ignore state and the keys
 * AppPrefs, DownloadConfig and the login parsers keep here.
 */
public class AppPreferences {
    /**
     * The same file as app.core3.PrefsManager, so getMidType reads the "mid_type" that
     * PrefsManager.setMidType writes.
     */
    public final String prefsName = "yxjyw1";

    public SharedPreferences prefs;

    public static AppPreferences instance = null;

    /**
     * The context comes from the base application's static field, set first in its onCreate.
     */
    public AppPreferences() {
        Context context = BaseApplication.appContext;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * Getters return the given default for a key that was never written. Setters use commit, so
     * the value is on disk when they return.
     */
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Stores the three values of one token answer together.
     */
    public void saveToken(String token, String longtime, String timeout) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("token", token);
        editor.putString("longtime", longtime);
        editor.putString("timeout", timeout);
        editor.commit();
    }

    public String getToken() {
        return prefs.getString("token", "");
    }

    /**
     * The longtime of the last saved token.
     */
    public String getLongTimeNew() {
        return prefs.getString("longtime", "");
    }

    public String getMidType() {
        return prefs.getString("mid_type", "");
    }

    public boolean isUpdateIgnored() {
        return prefs.getBoolean("update_ignored", false);
    }

    public void setUpdateIgnored(boolean ignored) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("update_ignored", ignored);
        editor.commit();
    }

    /**
     * The day the update was ignored, as yyyyMMdd (UpdateDateUtil.getTodayString).
     */
    public String getUpdateIgnoreTime() {
        return prefs.getString("update_ignore_time", "");
    }

    public void setUpdateIgnoreTime(String time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("update_ignore_time", time);
        editor.commit();
    }
}
