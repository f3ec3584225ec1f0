/*
 * Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common, whose classes do not pass the JVM's bytecode verifier; an
 * analytics service is not rebuilt here). init only records the key and channel it was given; nothing is sent.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static String appKey;
    public static String channel;
    public static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
    }
}
