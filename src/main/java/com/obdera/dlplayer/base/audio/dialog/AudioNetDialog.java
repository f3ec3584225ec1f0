/*
 * A single shared overlay dialog with a title and two buttons, placed on screen through the window
 * manager. getInstance creates it once using double-checked locking, and the constructor sets the
 * texts, colours and click handlers. showDialog builds centred overlay parameters and posts the
 * add, and dismissDialog posts the removal. Both buttons dismiss the dialog and then call
 * nextTrack; cancel first stores true through PlayerSettings.setAllowNotWifi.
 */
package com.obdera.dlplayer.base.audio.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.player2.ColorRes;
import app.player2.PlayerErrorCodes;
import app.player2.PlayerSettings;
import app.player.gesture.ConnectionChecker;
import app.player.audio.AudioManager2;

import com.obdera.dlplayer.widget.dialog.DialogLayout;

public class AudioNetDialog extends LinearLayout {


    /**
     * Volatile, so a thread that sees it non-null in getInstance also sees a fully built dialog.
     */
    public static volatile AudioNetDialog instance;

    public Context context;

    // 悬浮窗布局
    public DialogLayout dialogLayout;

    public WindowManager windowManager;

    public WindowManager.LayoutParams windowParams;

    /**
     * Bound to the main looper, so adding and removing always run on the UI thread whichever
     * thread calls.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only the first call creates the dialog; later calls return the same object and ignore their
     * context, so the first context is kept for the dialog's whole life.
     */
    public static AudioNetDialog getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioNetDialog.class) {
                if (instance == null) {
                    instance = new AudioNetDialog(context);
                }
            }
        }
        return instance;
    }

    public AudioNetDialog(Context context) {
        super(context);
        initLayout(context);
    }

    /**
     * Fills the title and button texts and colours from resources and attaches the click handlers.
     * Each handler dismisses first, so the dialog closes before the next track is requested.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bindContent(final Context context) {
        dialogLayout.titleView.setText(getResources().getString(PlayerErrorCodes.TITLE_TEXT));
        dialogLayout.confirmView.setText(getResources().getString(PlayerErrorCodes.CONFIRM_TEXT));
        dialogLayout.confirmView.setTextColor(ContextCompat.getColor(context, ColorRes.CONFIRM_COLOR));
        dialogLayout.cancelView.setText(getResources().getString(PlayerErrorCodes.CANCEL_TEXT));
        dialogLayout.cancelView.setTextColor(ContextCompat.getColor(context, ColorRes.CANCEL_COLOR));
        dialogLayout.confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                AudioManager2.getInstance().nextTrack();
            }
        });
        dialogLayout.cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                PlayerSettings.getInstance().setAllowNotWifi(true);
                AudioManager2.getInstance().nextTrack();
            }
        });
    }


    /**
     * Builds fresh parameters on every call: overlay type chosen by API level, not focusable so
     * keys go to the window behind, centred with zero offset, 270 dp wide and as tall as its
     * content.
     */
    public void showDialog() {
        windowParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // TYPE_APPLICATION_OVERLAY is required for overlays from Android O; older versions use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.gravity = Gravity.CENTER;
        windowParams.width = ConnectionChecker.dpToPx(context, 270.0F);

        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.x = ConnectionChecker.dpToPx(context, 0.0F);
        windowParams.y = ConnectionChecker.dpToPx(context, 0.0F);

        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#dd000000")));

        if (mainHandler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Adds only when dialogLayout has no parent, so a second showDialog does not add a
                // view that is already attached, which the window manager would reject.
                if (dialogLayout != null && dialogLayout.getParent() == null && windowManager != null) {
                    windowManager.addView(dialogLayout, windowParams);
                }
            }
        });
    }


    /**
     * Stores the context that showDialog uses and creates the DialogLayout that actually goes into
     * the window; this must happen before bindContent, which reads dialogLayout's views.
     */
    public void initLayout(final Context context) {
        this.context = context;
        dialogLayout = new DialogLayout(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        bindContent(context);
    }


    /**
     * Does nothing if the dialog is not showing or if showDialog has never set windowManager.
     */
    public void dismissDialog() {
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialogLayout != null && dialogLayout.getParent() != null && windowManager != null) {
                    windowManager.removeView(dialogLayout);
                }
            }
        });
    }


}
