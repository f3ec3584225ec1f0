/*
 * Stand-in for Umeng's analytics agent (com.umeng.umsdk:common). The served jar's MobclickAgent does not pass the JVM's
 * bytecode verifier (it is built for Android's dex), and an analytics service is not rebuilt here: this one keeps the
 * page and session calls the app makes in memory, so a test can see them, and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static boolean catchUncaughtExceptions;

    public static void onResume(Context context) {
        events.add("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        events.add("pause " + context.getClass().getName());
    }

    public static void onPageStart(String page) {
        events.add("pageStart " + page);
    }

    public static void onPageEnd(String page) {
        events.add("pageEnd " + page);
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }

    /** What was recorded, oldest first. */
    public static List<String> recorded() {
        synchronized (events) {
            return new ArrayList<String>(events);
        }
    }
}
