/*
 * Runs a permission request through static shared state: requestPermissions records the callback
 * and a fresh checker, then either reports success at once when nothing is denied or starts
 * PermissionsActivity with requestCode and the dialog texts. notifyResult sends the outcome to
 * whichever callback was stored last, so a new request made before the previous one reports
 * replaces its callback. openAppSettings sends the user to this app's system settings page.
 */
package app.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obdera.permison.PermissionsActivity;

import app.permission.callback.PermissionCallback;
import app.ui.permission.dialog.PermissionHelper;

public class PermissionManager {
    public static int requestCode = 101;
    public static PermissionChecker currentChecker;
    public static PermissionCallback callback;

    public static void requestPermissions(Activity activity
            , PermissionCallback callback, String dialogTitle
            , String dialogContent, String... permissions
    ) {
        PermissionManager.callback = callback;
        PermissionChecker checker = new PermissionChecker(activity);
        currentChecker = checker;
        // Null or empty permissions count as granted, because hasAnyDenied is false for an empty
        // array; e.g. passing no permissions calls onGranted right away.
        if (!(permissions != null && checker.hasAnyDenied(permissions))) {
            notifyResult(true);
        } else {
            PermissionsActivity.startPermissionsForResult(activity, requestCode, dialogTitle, dialogContent, permissions);
        }
    }

    public static boolean isPermissionGranted(Activity activity, String permission) {
        // Null or empty names return false without touching currentChecker.
        if (TextUtils.isEmpty(permission)) {
            return false;
        }
        PermissionChecker checker = new PermissionChecker(activity);
        currentChecker = checker;
        return !checker.hasAnyDenied(permission);
    }

    public static void notifyResult(boolean isGranted) {
        if (isGranted) {
            PermissionCallback permissionCallback = callback;
            if (permissionCallback != null) {
                permissionCallback.onGranted();
                return;
            }
        }
        if (!isGranted) {
            PermissionCallback permissionCallback2 = callback;
            if (permissionCallback2 != null) {
                permissionCallback2.onDenied();
            }
        }
    }

    public static void openAppSettings(Activity activity) {
        if (!PermissionHelper.isActivityInvalid(activity)) {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }
}
