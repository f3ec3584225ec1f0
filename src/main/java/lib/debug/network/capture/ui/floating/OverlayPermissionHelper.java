package lib.debug.network.capture.ui.floating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Asks for the draw-over-other-apps permission the floating capture switch needs.
 */
public class OverlayPermissionHelper {

    private static final OverlayPermissionHelper INSTANCE = new OverlayPermissionHelper();

    public static OverlayPermissionHelper getInstance() {
        return INSTANCE;
    }

    private OverlayPermissionHelper() {
    }

    /**
     * True when the permission is already there. Otherwise opens the system page where the user
     * grants it for this app and returns false (the caller checks again when it comes back).
     */
    public boolean requestPermission(Context context) {
        if (PermissionChecker.hasPermission(context)) {
            return true;
        }
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
