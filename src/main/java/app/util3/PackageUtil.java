package app.util3;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Same as PackageInfoUtils, under the name the log classes use.
 */
public class PackageUtil {

    public static PackageInfo getPackageInfo(Context context) {
        return PackageInfoUtils.getPackageInfo(context);
    }
}
