/*
 * Builds one log line describing the device: maker, model, Android release and API level from the
 * Build constants, and the screen from the given context's display metrics.
 */
package app.base.config.util.info;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class DeviceInfo {

    /**
     * One log line about the device, e.g. "device=Xiaomi MI 8 android=10(29) screen=1080x2248@440dpi".
     */
    public static String getInfo(Context context) {
        // All three screen values come from the context's resources; the sizes are pixels and the
        // density is dots per inch.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return "device=" + Build.MANUFACTURER + " " + Build.MODEL
                + " android=" + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")"
                + " screen=" + dm.widthPixels + "x" + dm.heightPixels + "@" + dm.densityDpi + "dpi";
    }
}
