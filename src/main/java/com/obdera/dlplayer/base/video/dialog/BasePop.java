/*
 * Base for a popup that fills the screen and slides in from the right. The constructor stores the
 * context, lets the subclass build its content through initContent, then calls setupDisplay to
 * size and style the window. showOn places the popup against the right edge of the anchor's
 * window.
 */
package com.obdera.dlplayer.base.video.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePop extends PopupWindow {
	public Context context;

	public BasePop(Context context) {
		super();
		this.context = context;
		initContent(context);
		setupDisplay(context);
	}

	public abstract void initContent(Context context);

	/**
	 * 添加pop 右侧显示
	 */
	public void setupDisplay(Context ctx) {
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		//获取屏幕高度
		Display dis = wm.getDefaultDisplay();
		Point point = new Point();
		// From API 19 the real display size is read, which includes areas used by system bars;
		// older versions read the smaller usable size.
		if (Build.VERSION.SDK_INT >= 19) {
			dis.getRealSize(point);
		} else {
			dis.getSize(point);
		}
		// The height comes from the full display size but the width from the metrics. The two are
		// swapped into the popup, so a 1080x1920 portrait reading gives a popup 1920 wide and 1080
		// tall.
		int height = point.y;
		int width = outMetrics.widthPixels;
		// 宽取屏幕高度，高取屏幕宽度
		this.setWidth(height);
		this.setHeight(width);
		// 可获取焦点
		this.setFocusable(true);
		// 点击外部关闭
		this.setOutsideTouchable(true);
		// 设置背景
		this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e0000000")));
		// With clipping off, the window may extend past the screen bounds instead of being pushed
		// inside them.
		this.setClippingEnabled(false);

	}

	public void showOn(View view) {
		showAtLocation(view, Gravity.RIGHT, 0, 0);
	}

}
