package app.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.util3.PackageInfoUtils;

/**
 * Channel and Umeng key from the manifest meta-data, and the app version.
 */
public class ChannelUtil {

    public static final String CHANNEL_KEY = "UMENG_CHANNEL";
    public static final String APPKEY_KEY = "UMENG_APPKEY";
    public static final String DEFAULT_CHANNEL = "default";

    /**
     * 渠道名. "default" when the manifest has no UMENG_CHANNEL.
     */
    public static String getChannel(Context context) {
        return getMetaData(context, CHANNEL_KEY, DEFAULT_CHANNEL);
    }

    /**
     * 友盟AppKey. Empty when the manifest has no UMENG_APPKEY.
     */
    public static String getUmengAppKey(Context context) {
        return getMetaData(context, APPKEY_KEY, "");
    }

    public static int getVersionCode(Context context) {
        return PackageInfoUtils.getPackageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        String name = PackageInfoUtils.getPackageInfo(context).versionName;
        return name == null ? "" : name;
    }

    /**
     * Reads an application meta-data value as text. A value written as a number in the manifest
     * comes back as its digits.
     */
    public static String getMetaData(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object value = metaData.get(key);
                if (value != null) {
                    return String.valueOf(value);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
