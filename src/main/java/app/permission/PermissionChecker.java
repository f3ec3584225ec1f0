/*
 * Answers whether runtime permissions are denied for the app, using the application context taken
 * from whatever context it is built with.
 */
package app.permission;

import android.content.Context;

public class PermissionChecker {
    public final Context appContext;

    public PermissionChecker(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public final boolean isDenied(String permission) {
        // A result of -1 is PackageManager.PERMISSION_DENIED, so any other result counts as not
        // denied.
        return androidx.core.content.ContextCompat.checkSelfPermission(this.appContext, permission) == -1;
    }

    public boolean hasAnyDenied(String... permissions) {
        for (String permission : permissions) {
            if (isDenied(permission)) {
                return true;
            }
        }
        return false;
    }
}
