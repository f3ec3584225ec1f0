/*
 * Base adapter that turns each wheel row's text into a styled TextView. getItem checks the index
 * against getItemsCount, reuses the convert view when it is a TextView, runs configureTextView and
 * then sets the text from getItemText. getEmptyItem does the same with empty text, and subclasses
 * supply only the count and the text.
 */
package com.obdera.accmobile.personal.wheel;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose rows are single-line TextViews showing getItemText(index). Subclasses style
 * the rows in configureTextView, which runs on every row before its text is set.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    /**
     * configureTextView reads color, size and gravity on each getItem call, so a change shows at
     * the wheel's next redraw.
     */
    protected int textColor = DEFAULT_TEXT_COLOR;
    /** Text size in sp. */
    protected int textSize = DEFAULT_TEXT_SIZE;
    protected int textGravity = Gravity.CENTER;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract CharSequence getItemText(int index);

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextGravity(int textGravity) {
        this.textGravity = textGravity;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes give null, which WheelView skips without drawing a row.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
        configureTextView(textView);
        CharSequence text = getItemText(index);
        // A null text becomes empty, so a reused view does not keep its last row's text.
        textView.setText(text == null ? "" : text);
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Blank rows get the same styling and padding, so rows past the ends of a non-cyclic wheel
        // are as tall as real rows.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
        configureTextView(textView);
        textView.setText("");
        return textView;
    }

    protected TextView createTextView() {
        return new TextView(context);
    }

    public void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(textGravity);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        // Eight dp above and below the text. On a density of 2.0 that is 16 px on each side, which
        // WheelView counts in the row height it measures.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
    }
}
