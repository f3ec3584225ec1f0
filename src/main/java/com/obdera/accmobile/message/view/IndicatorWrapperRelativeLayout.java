/*
 * A RelativeLayout that carries a TextView reference set from outside through setTextView; nothing
 * here reads it except getTextView, and it stays null until set.
 */
package com.obdera.accmobile.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class IndicatorWrapperRelativeLayout extends RelativeLayout {
    public TextView textView;

    public IndicatorWrapperRelativeLayout(Context context) {
        super(context);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public IndicatorWrapperRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
