/*
 * Text view that treats a short touch as a click, while a long press still reaches the default
 * text view handling.
 */
package com.obdera.accmobile.httpcapture.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * @description: 需要支持长按的TextView
 */
public class SelectableTextView extends AppCompatTextView {
    /**
     * Wall-clock time in milliseconds of the most recent ACTION_DOWN, used by the next ACTION_UP
     * to measure how long the press lasted.
     */
    public long lastDownTime = 0;

    public SelectableTextView(Context context) {
        super(context);
    }

    public SelectableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handle = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                long eventTime = System.currentTimeMillis() - lastDownTime;
                // For example, with a 500 ms long-press timeout, a release after 200 ms counts as
                // a click, while a release after 600 ms falls through to super.
                if (eventTime < ViewConfiguration.getLongPressTimeout()) {
                    onVisibilityChanged(this, GONE);
                    this.callOnClick();
                    handle = true;
                }
                break;
        }
        // Presses, moves, cancels and long-press releases all go to the default handling.
        return handle ? true : super.onTouchEvent(event);
    }
}
