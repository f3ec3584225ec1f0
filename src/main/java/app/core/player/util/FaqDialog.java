package app.core.player.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

import app.player.gesture.ConnectionChecker;

/**
 * Window helpers of the video controller: the hosting activity, the system auto-rotate setting,
 * the surface state and the split-screen window.
 */
public final class FaqDialog {

    /**
     * True between the render surface's creation and its destruction.
     */
    private static boolean surfaceReady = false;

    private FaqDialog() {
    }

    public static Activity getActivity(Context context) {
        return ConnectionChecker.getActivity(context);
    }

    public static void setSurfaceReady(Context context, boolean ready) {
        surfaceReady = ready;
    }

    /**
     * The system "auto-rotate screen" switch; false when it cannot be read.
     */
    public static boolean isAutoRotateOn(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    /**
     * In split-screen the player leaves fullscreen: the window's fullscreen flag is cleared and the
     * status and navigation bars come back.
     */
    public static void showMultiWindow(Context context) {
        Activity activity = getActivity(context);
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ConnectionChecker.showNavigationBar(context, true);
    }
}
