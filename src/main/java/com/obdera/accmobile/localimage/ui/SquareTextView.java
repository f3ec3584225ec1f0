/*
 * Text view that copies its measured width into its height, and sets a fixed 20 px text size
 * whenever its width or text changes while it has a positive width and non-empty text.
 */
package com.obdera.accmobile.localimage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.obdera.gdjianli.R;

public class SquareTextView extends TextView {


    public SquareTextView(Context context) {
        this(context, null);
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        // The two-argument form supplies R.attr.SquareTextView as the default style attribute, so
        // a theme can style every instance through it.
        this(context, attrs, R.attr.SquareTextView);
    }

    public SquareTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * TextView有宽度且文字非空时，设置固定的字体大小
     *
     * @param textViewWidth TextView宽度
     */
    public final void updateTextSize(String text, int textViewWidth) {
        if (textViewWidth <= 0)
            return;
        if (text == null || text.length() == 0)
            return;

        // The size is fixed in raw pixels and does not scale with textViewWidth or the text
        // length.
        int textSize = 20;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            updateTextSize(getText().toString(), w);
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Before the first layout getWidth() returns 0, so text set that early leaves the size
        // alone until onSizeChanged runs.
        updateTextSize(text.toString(), getWidth());
    }
}
