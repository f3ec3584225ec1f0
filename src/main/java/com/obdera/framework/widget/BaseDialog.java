/*
 * Dialog base class built with a fixed theme, whose window callers can size and place, with a
 * half-dimmed background and cancel on outside touch.
 */
package com.obdera.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import app.core3.ThemeIds;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context, ThemeIds.resIdSingle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Width takes pixels or a LayoutParams constant such as MATCH_PARENT, and gravity takes
     * Gravity flags.
     */
    public void setWindowLayout(int width, int gravity) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.gravity = gravity;
        params.alpha = 1.0f;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
    }
}
