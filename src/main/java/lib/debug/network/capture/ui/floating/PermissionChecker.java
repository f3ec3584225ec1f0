package lib.debug.network.capture.ui.floating;

import android.content.Context;

import lib.debug.network.capture.util.CaptureUtils;

/**
 * Whether the floating capture switch may be shown (the draw-over-other-apps permission).
 */
public class PermissionChecker {

    public static boolean hasPermission(Context context) {
        return CaptureUtils.checkPermission(context);
    }
}
