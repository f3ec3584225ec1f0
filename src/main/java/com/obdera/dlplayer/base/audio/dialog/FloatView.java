/*
 * Base for a small overlay window pinned near the bottom-left corner of the screen. init creates
 * floatLayout, which subclasses fill and which is the view actually placed in the window, rather
 * than this view. addToWindow builds the window parameters and posts the add, and removeFromWindow
 * posts the removal, both on the main looper. windowManager and windowParams stay null until
 * addToWindow runs, and subclasses use them to move the window.
 */
package com.obdera.dlplayer.base.audio.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.player.gesture.ConnectionChecker;

public class FloatView extends LinearLayout {

    public LinearLayout floatLayout;

    public WindowManager windowManager;

    public WindowManager.LayoutParams windowParams;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public Context context;

    public FloatView(Context context) {
        super(context);
        init(context);
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * Each call creates new parameters, so re-adding after a removal puts the window back at its
     * start position, 40 dp from the left edge and 75 dp up from the bottom, sized to its content.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void addToWindow() {
        windowParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        windowParams.x = ConnectionChecker.dpToPx(context, 40.0F);
        windowParams.y = ConnectionChecker.dpToPx(context, 75.0F);
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        if (mainHandler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The parent check stops a second call from adding floatLayout again while it is
                // already shown.
                if (floatLayout != null && floatLayout.getParent() == null && windowManager != null) {
                    windowManager.addView(floatLayout, windowParams);
                }
            }
        });
    }


    public void init(Context context) {
        this.context = context;
        floatLayout = new LinearLayout(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }


    /**
     * Has no effect before addToWindow has run or while the view is not attached.
     */
    public void removeFromWindow() {
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (floatLayout != null && floatLayout.getParent() != null && windowManager != null) {
                    windowManager.removeView(floatLayout);
                }
            }
        });
    }


}
