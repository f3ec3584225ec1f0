package app.player.gesture;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.net.TrafficStats;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.obdera.framework.utils.NetUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import player.log.DLPlayerLog;

/**
 * Static helpers shared by the player views: the hosting activity, dp conversion, network state,
 * time and speed labels, traffic sampling, the navigation bar and screenshots, plus the two
 * process-wide flags the player controllers set (connection check, connection tip).
 */
public final class ConnectionChecker {

    private static final String TAG = "ConnectionChecker";

    /**
     * While set, audio controllers skip their own connectivity receiver. Video controllers set it
     * again each time their window regains focus.
     */
    private static boolean checkEnabled = false;

    /**
     * Whether the "not on Wi-Fi" tip is currently shown; the pops clear it when they close.
     */
    private static boolean connectionTipShown = false;

    private ConnectionChecker() {
    }

    /**
     * The activity behind a view's context, unwrapping ContextWrappers (themes, AppCompat); null
     * when the context belongs to no activity.
     */
    public static Activity getActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    /**
     * dp to pixels, rounded: 10dp at density 3.0 gives 30.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static boolean isNetworkConnected(Context context) {
        return context != null && NetUtil.detectAvailable(context);
    }

    public static boolean isNotConnected(Context context) {
        return !isNetworkConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        return context != null && NetUtil.detectWifi(context);
    }

    /**
     * On stop a view pauses only while online; offline (local) playback keeps running.
     */
    public static boolean shouldPauseOnStop(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * The system MediaPlayer types (1 audio, 3 video), which cannot change speed below Android M.
     */
    public static boolean isSpecialPlayerType(int playerType) {
        return playerType == 1 || playerType == 3;
    }

    public static boolean isCheckEnabled() {
        return checkEnabled;
    }

    public static void setCheckEnabled(Context context, boolean enabled) {
        checkEnabled = enabled;
    }

    public static void setConnectionTipShown(Context context, boolean shown) {
        connectionTipShown = shown;
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on: 65000 gives "01:05", 3725000 gives
     * "1:02:05". Negative values show as "00:00".
     */
    public static String formatTime(int millis) {
        int totalSeconds = Math.max(millis, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Bytes received in one second as a speed label: 512 gives "512B/s", 20480 gives "20KB/s",
     * 1572864 gives "1.5MB/s".
     */
    public static String formatSpeed(int bytesPerSecond) {
        int bytes = Math.max(bytesPerSecond, 0);
        if (bytes < 1024) {
            return bytes + "B/s";
        }
        if (bytes < 1024 * 1024) {
            return (bytes / 1024) + "KB/s";
        }
        return String.format(Locale.US, "%.1fMB/s", bytes / (1024f * 1024f));
    }

    /**
     * Bytes this app has received so far; the players sample it once a second and show the
     * difference. 0 where the platform does not count per uid.
     */
    public static int getTrafficBytes(Context context) {
        long bytes = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
        if (bytes == TrafficStats.UNSUPPORTED) {
            return 0;
        }
        return (int) bytes;
    }

    /**
     * Shows or hides the navigation (and status) bar of the hosting activity; hidden bars come
     * back for a while on a swipe from the edge.
     */
    public static void showNavigationBar(Context context, boolean show) {
        Activity activity = getActivity(context);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (show) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= 19) {
                flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * Saves a video frame as JPEG under the app's external pictures folder (or its files folder
     * when there is no external storage) and returns the file path, or null when there is nothing
     * to save or writing fails.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return null;
        }
        File dir = context.getExternalFilesDir("capture");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "capture");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "capture_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            DLPlayerLog.warn(TAG, "saveBitmap: " + e.toString());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
