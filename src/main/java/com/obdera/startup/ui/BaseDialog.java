/*
 * Base dialog that applies a shared style and lets subclasses size and place its window through
 * setWindowLayout.
 */
package com.obdera.startup.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import res.StyleRes;

public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context, StyleRes.styleId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Sets width and gravity, leaves the height as it is, keeps the window fully opaque, dims what
	 * lies behind by half, and lets a tap outside dismiss the dialog. The window must exist when
	 * this is called, as it does in onCreate.
	 */
	public void setWindowLayout(int windowWidth, int gravity) {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = windowWidth;
		params.gravity = gravity;
		params.alpha = 1.0f;
		params.dimAmount = 0.5f;
		window.setAttributes(params);
		setCanceledOnTouchOutside(true);
	}

}
