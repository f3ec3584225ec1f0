/*
 * Caches screen metrics in static fields, which stay zero until init(Context) runs. init reads
 * DisplayMetrics, swaps the sides into portrait order, estimates the diagonal in inches to choose
 * between a tablet and a phone, and derives scale factors against a reference size of 768x1024 for
 * tablets or 480x800 otherwise. It then logs the results. isMainThread is a separate helper.
 */
package app.util3;

import android.content.Context;
import android.os.Looper;
import android.util.DisplayMetrics;

import app.util2.Logger;

public abstract class ScreenUtil {
    public static boolean DEBUG = true;
    public static String TAG = "UiUtil";

    // density
    public static float density;
    // 屏幕分辨率densityDpi
    public static int densityDpi;

    // x方向上的缩放比例
    public static float scaleX;
    // y方向上的缩放比例
    public static float scaleY;
    public static float baseScale;

    public static boolean isTablet;

    public static void logScreenInfo() {
        if (DEBUG) {
            String width = "screen_width=" + screenWidth + "";
            String height = ",screen_height=" + screenHeight + "";
            String dens = ",density=" + density + "";
            String dpi = ",density_dpi=" + densityDpi + "";
            String x = ",scale_x=" + scaleX + "";
            String y = ",scale_y=" + scaleY + "";
            String msg = "[" + width + height + dens + dpi + x + y + "]";
            Logger.info(TAG, msg);
        }
    }

    public static void init(final Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // After the swap screenWidth is always the shorter side, whatever the orientation at init
        // time.
        if (screenWidth > screenHeight) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
        density = context.getResources().getDisplayMetrics().density;
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // default value
        float baseDensity = 160.0f;
        // screen diagonal in inches; above 6 counts as a tablet
        double deviationValue = Math.sqrt(screenWidth * screenWidth + screenHeight * screenHeight)
                / (baseDensity * density);
        // Example: 1080x1920 at density 3 gives sqrt(1080²+1920²) ≈ 2203 px, divided by 480 ≈ 4.6
        // inches, so the device is not a tablet.
        if (deviationValue > 6) {
            isTablet = true;
        } else {
            isTablet = false;
        }
        // For that 1080x1920 phone, scaleX = 1080/480 = 2.25 and scaleY = 1920/800 = 2.4.
        if (isTablet) {
            scaleX = screenWidth / 768.0f;
            scaleY = screenHeight / 1024.0f;
        } else {
            scaleX = (float) (screenWidth) / 480.0f;
            scaleY = (float) (screenHeight) / 800.0f;
        }
        // Unlike scaleX, this is measured against 480 even on tablets.
        baseScale = screenWidth / 480.0f;
        logScreenInfo();
    }

    /**
     * A thread with no Looper gets null here and so returns false.
     */
    public static boolean isMainThread() {
        Looper looper = Looper.myLooper();
        if ((looper != null) && (looper == Looper.getMainLooper())) {
            return true;
        }
        return false;
    }

    /**
     * Hold the shorter and longer screen side in pixels after init.
     */
    public static int screenWidth;
    public static int screenHeight;
}
