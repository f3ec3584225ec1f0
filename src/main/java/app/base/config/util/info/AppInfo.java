package app.base.config.util.info;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.util3.PackageUtil;

/**
 * 应用信息
 */
public class AppInfo {

    /**
     * One log line about the app, e.g. "app=com.example version=1.2.0(120)"; without package
     * information only the package name is given.
     */
    public static String getSummary(Context context) {
        PackageInfo info = PackageUtil.getPackageInfo(context);
        if (info == null) {
            return "app=" + context.getPackageName();
        }
        return "app=" + info.packageName + " version=" + info.versionName + "(" + info.versionCode + ")";
    }
}
