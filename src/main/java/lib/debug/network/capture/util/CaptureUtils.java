package lib.debug.network.capture.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * Helpers of the HTTP capture tool: whether the floating capture switch may be drawn over other
 * apps, the title the capture screens and the switch show, and a short description of the
 * current network.
 */
public class CaptureUtils {

    /**
     * Request code of the overlay-permission request.
     */
    public static final int REQUEST_CODE_PERMISSION = 0x3A01;

    /**
     * True when the app may draw over other apps (always below Android 6).
     */
    public static boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context != null && Settings.canDrawOverlays(context);
    }

    /**
     * "抓包 · " and the network description, e.g. "抓包 · WIFI".
     */
    public static String getTitleText(Context context) {
        return "抓包 · " + describeNetwork(context);
    }

    /**
     * The type of the active network ("WIFI", "MOBILE" ...) with its subtype when it has one
     * (e.g. "MOBILE LTE"), or "无网络" without a connected network.
     */
    public static String describeNetwork(Context context) {
        if (context == null) {
            return "无网络";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "无网络";
        }
        String subtype = info.getSubtypeName();
        if (subtype == null || subtype.length() == 0) {
            return info.getTypeName();
        }
        return info.getTypeName() + " " + subtype;
    }
}
