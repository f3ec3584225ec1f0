package app.util3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageInfoUtils {

    /**
     * Never returns null: when the package cannot be read, an empty PackageInfo with the package
     * name, version name "" and version code 0 comes back, so callers can read fields directly.
     */
    public static PackageInfo getPackageInfo(Context context) {
        if (context != null) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        PackageInfo info = new PackageInfo();
        info.packageName = context == null ? "" : context.getPackageName();
        info.versionName = "";
        return info;
    }
}
