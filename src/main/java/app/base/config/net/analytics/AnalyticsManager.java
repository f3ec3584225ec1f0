package app.base.config.net.analytics;

import android.text.TextUtils;

/**
 * 统计管理
 * Holds the analytics app key given at start; statistics are on only with a non-empty key.
 */
public class AnalyticsManager {

    private static String appKey;

    public static void init(String key) {
        appKey = key;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static boolean isEnabled() {
        return !TextUtils.isEmpty(appKey);
    }
}
