package app.lib.basemodule.scan.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Inactivity timer of the QR scan screen: closes the activity when no scan has happened for five
 * minutes, so the camera is not left running. Every onActivity starts the wait again; cancel stops
 * it for good (until the next onActivity).
 */
public final class FaqDialog {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    };

    public FaqDialog(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    public void onActivity() {
        cancel();
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void cancel() {
        handler.removeCallbacks(finishTask);
    }
}
