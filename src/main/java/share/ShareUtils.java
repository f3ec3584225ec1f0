/*
 * Static helpers used by the share classes: converting a bitmap to PNG bytes for thumbnails, and
 * checking installed packages to detect a QQ client.
 */
package share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {
    /**
     * The bitmap is compressed before it is optionally recycled, so with recycle true the caller
     * must not use the bitmap afterwards.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (recycle) {
            bitmap.recycle();
        }
        // The bytes are copied out before the stream is closed, so a failure in close is only
        // printed and the data is still returned.
        byte[] bytes = output.toByteArray();
        try {
            output.close();
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
            return bytes;
        }
    }

    /**
     * Fetches the full installed-package list and collects the names, then checks membership; a
     * null list yields false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pctm = context.getPackageManager();
        List<PackageInfo> infoList = pctm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList();
        if (infoList != null) {
            for (int index = 0; index < infoList.size(); index++) {
                packageNames.add(((PackageInfo) infoList.get(index)).packageName);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * Returns true on the first of four QQ package names found, and each check queries the whole
     * installed-package list again.
     */
    public static boolean isQqInstalled(Activity activity) {
        String[] qqPkgs = new String[]{"com.tencent.mobileqq", "com.tencent.mobileqqi", "com.tencent.qqlite", "com.tencent.minihd.qq"};
        for (String qqPkg : qqPkgs) {
            if (isPackageInstalled(activity, qqPkg)) {
                return true;
            }
        }
        return false;
    }
}
