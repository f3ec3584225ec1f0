/*
 * Checks through the application context whether runtime permissions are currently denied;
 * anyDenied walks the given names and stops at the first one that isDenied reports as
 * PERMISSION_DENIED.
 */
package com.obdera.dlpermison.permison;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionsChecker {
    public final Context context;

    public PermissionsChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public final boolean isDenied(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Returns false when called with no permissions.
     */
    public boolean anyDenied(String... permissions) {
        for (String per : permissions) {
            if (isDenied(per)) {
                return true;
            }
        }
        return false;
    }

}
