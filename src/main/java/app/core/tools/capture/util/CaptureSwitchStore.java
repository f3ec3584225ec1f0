package app.core.tools.capture.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.core2.AppEnvironment;

/**
 * 抓包开关
 * Whether HTTP exchanges are captured for the capture screens. The switch on the capture home
 * screen sets it; the request interceptor and TraceLogger read it. It is kept in the preferences
 * file "http_capture", so it survives a restart, and it is off until switched on. Without an
 * application context the value lives only in memory.
 */
public class CaptureSwitchStore {

    private static final String PREFS_NAME = "http_capture";
    private static final String KEY_ENABLED = "capture_enabled";

    private static volatile Boolean enabled;

    public static boolean isEnabled() {
        Boolean value = enabled;
        if (value == null) {
            SharedPreferences prefs = prefs();
            value = prefs != null && prefs.getBoolean(KEY_ENABLED, false);
            enabled = value;
        }
        return value;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_ENABLED, value).apply();
        }
    }

    private static SharedPreferences prefs() {
        Context context = AppEnvironment.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
