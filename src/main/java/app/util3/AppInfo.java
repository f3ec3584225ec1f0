package app.util3;

import android.content.Context;
import android.os.Build;

import app.config.AccountManager;
import app.core2.AppEnvironment;
import app.util2.ChannelUtil;
import app.util2.DeviceIdHelper;

/**
 * 应用与设备信息. The no-argument getters use the application context from AppEnvironment.
 */
public class AppInfo {

    /**
     * 应用Key, from the manifest meta-data APPKEY (as AnalysisApi reads it). Empty when absent.
     */
    public static String getAppKey() {
        return ChannelUtil.getMetaData(AppEnvironment.getAppContext(), "APPKEY", "");
    }

    /**
     * 应用ID: the application's package name. Empty before the application context is set.
     */
    public static String getAppId() {
        Context context = AppEnvironment.getAppContext();
        return context == null ? "" : context.getPackageName();
    }

    /**
     * Empty when the context is null or the package cannot be read.
     */
    public static String getVersionName(Context context) {
        String name = PackageInfoUtils.getPackageInfo(context).versionName;
        return name == null ? "" : name;
    }

    /**
     * 设备唯一识别码, from DeviceIdHelper; empty when it has none.
     */
    public static String getDeviceId(Context context) {
        String deviceId = DeviceIdHelper.getDeviceId(context);
        return deviceId == null ? "" : deviceId;
    }

    /**
     * 设备类型, e.g. "Pixel 5".
     */
    public static String getPhoneType() {
        return Build.MODEL;
    }

    /**
     * 系统版本, e.g. "11".
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The account token sent as the "authorization" header; empty when there is none.
     */
    public static String getAuthToken() {
        String token = AccountManager.getInstance().getToken();
        return token == null ? "" : token;
    }

    /**
     * User-Agent header, e.g. "com.example.app/1.0 (Android 11; Pixel 5)". Characters a header may
     * not hold (outside printable ASCII) become '?'.
     */
    public static String getUserAgent() {
        Context context = AppEnvironment.getAppContext();
        StringBuilder sb = new StringBuilder();
        if (context != null) {
            sb.append(context.getPackageName()).append("/").append(getVersionName(context)).append(" ");
        }
        sb.append("(Android ").append(getSystemVersion()).append("; ").append(getPhoneType()).append(")");
        StringBuilder agent = new StringBuilder();
        for (int i = 0; i < sb.length(); i++) {
            char c = sb.charAt(i);
            agent.append(c >= 0x20 && c < 0x7f ? c : '?');
        }
        return agent.toString();
    }
}
