/*
 * Thin static pass-throughs to the Umeng MobclickAgent calls, so callers can record page starts
 * and ends and activity resume and pause without using the agent directly.
 */
package app.util2;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsHelper {

    public static void pageStart(String name) {
        MobclickAgent.onPageStart(name);
    }

    public static void pageEnd(String name) {
        MobclickAgent.onPageEnd(name);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
