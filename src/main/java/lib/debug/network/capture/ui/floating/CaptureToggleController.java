/*
 * One instance per process builds the badge view once, on the application context, and start and
 * stop add and remove that same view through the WindowManager. The shown flag is the state they
 * share: repeated start calls add the view only once, and stop does nothing when the view is not
 * attached.
 */
package lib.debug.network.capture.ui.floating;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.debug.network.capture.util.CaptureUtils;

/**
 * The floating capture badge: a small window over every screen, shown while capturing is on
 * (start) and removed when it is switched off (stop). It shows the capture title (textView) and
 * the current network (networkTextView, which the network receiver keeps up to date); tapping it
 * opens the list of captured requests. Needs the draw-over-other-apps permission.
 */
public class CaptureToggleController {

    /**
     * The list screen is started by class name, so a missing class ends in the exception caught in
     * the click handler.
     */
    private static final String LIST_ACTIVITY = "com.obdera.accmobile.httpcapture.activity.HttpCaptureListActivity";

    private static CaptureToggleController instance;

    public final TextView textView;
    public final TextView networkTextView;

    private final Context context;
    private final WindowManager windowManager;
    private final LinearLayout rootView;
    private boolean shown;

    public static synchronized CaptureToggleController getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton does not hold whichever screen
            // first asked for it; contexts passed on later calls are ignored.
            instance = new CaptureToggleController(context.getApplicationContext());
        }
        return instance;
    }

    private CaptureToggleController(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        // Semi-transparent black (alpha 0xB0 of 0xFF) behind the white text.
        rootView.setBackgroundColor(Color.argb(0xB0, 0, 0, 0));
        rootView.setPadding(16, 8, 16, 8);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setText(CaptureUtils.getTitleText(context));
        networkTextView = new TextView(context);
        networkTextView.setTextColor(Color.WHITE);
        networkTextView.setText(CaptureUtils.describeNetwork(context));
        rootView.addView(textView);
        rootView.addView(networkTextView);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(CaptureToggleController.this.context, LIST_ACTIVITY);
                // NEW_TASK is needed because the start comes from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    CaptureToggleController.this.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the badge (once); nothing happens without the permission.
     */
    public void start() {
        // The permission is checked on every start, since it can be granted or revoked while the
        // app runs.
        if (shown || windowManager == null || !PermissionChecker.hasPermission(context)) {
            return;
        }
        // TYPE_APPLICATION_OVERLAY from Android O on, TYPE_PHONE before it; FLAG_NOT_FOCUSABLE
        // leaves key input to the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        // Top-right corner, 200 px down from the top of the screen.
        params.y = 200;
        try {
            windowManager.addView(rootView, params);
            // shown is set only after addView succeeds, so a failed add lets a later start try
            // again.
            shown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the badge when it is shown.
     */
    public void stop() {
        if (!shown || windowManager == null) {
            return;
        }
        try {
            windowManager.removeView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // shown is cleared even when removeView throws, so the next start adds the view anew.
        shown = false;
    }
}
