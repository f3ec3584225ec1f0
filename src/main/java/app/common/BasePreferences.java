package app.common;

import android.content.SharedPreferences;

import app.config2.AppPreferences;

/**
 * 应用偏好设置
 * The app's one key/value store (AppPreferences, file "yxjyw1") under the name the start-up
 * requests, the token request and the player log use. It adds the boolean setter those callers
 * need; every other member is AppPreferences' own, so values written here are read there and the
 * other way round.
 */
public class BasePreferences extends AppPreferences {

    public static BasePreferences basePreferences = null;

    public static synchronized BasePreferences getInstance() {
        if (basePreferences == null) {
            basePreferences = new BasePreferences();
        }
        return basePreferences;
    }

    /**
     * Uses commit like the other setters, so the value is on disk when this returns.
     */
    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
