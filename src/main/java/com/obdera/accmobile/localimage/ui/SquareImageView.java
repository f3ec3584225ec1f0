/*
 * Image view that keeps the width its parent's measure spec yields and forces the height to match
 * it, so it always lays out square.
 */
package com.obdera.accmobile.localimage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView{
	public SquareImageView(Context context, AttributeSet attrs,
                           int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// For example, a 240 px measured width yields 240 x 240, whatever the height spec asked
		// for.
		int width = getMeasuredWidth();
		setMeasuredDimension(width, width);
	}
}
