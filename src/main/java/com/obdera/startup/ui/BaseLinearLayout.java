/*
 * LinearLayout base that stores its context, calls an init hook from both constructors, and scales
 * sizes by a shared horizontal factor.
 */
package com.obdera.startup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdera.framework.utils.UiUtil;

public class BaseLinearLayout extends LinearLayout {

	public Context context;

	public BaseLinearLayout(Context context) {
		super(context);
		setContext(context);
		// init runs inside the base constructor, before a subclass's own field initializers and
		// constructor body, so an override cannot rely on them.
		init(context);
	}

	public BaseLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
		init(context);
	}

	public int scaleToScreen(int size) {
		// Example: with SCALE_X at 1.5, a size of 15 becomes 22, because the fraction is dropped.
		return (int) (size * UiUtil.SCALE_X);
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	public void init(Context context) {
	}

}
