/*
 * Holds screen metrics in static fields and offers resource lookups, dp/px conversion and
 * touch-area helpers. initUiParams has to run first: it fills the size, density and scale fields
 * that dip2px, px2dip and info read, and DENSITY is 0 by default. Every resource getter goes
 * through the application context in BaseVolleyApplication.appContext. The touch-delegate pair
 * posts its work to the view parent's message queue.
 */
package com.obdera.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.framework.BaseVolleyApplication;

import app.util2.Logger;

/**
 * ui工具函数
 * 
 */
public abstract class UiUtil {

	/** 分辨率宽度 */
	public static int SCREEN_WIDTH;
	/** 分辨率高度 */
	public static int SCREEN_HEIGHT;
	/** density */
	public static float DENSITY;
	/** densityDpi */
	public static int DENSITY_DPI;
	/** 是否为平板 */
	public static boolean isPad;
	/** 480:FWVGA */
	public static float SCALE_X;
	/** 800:WVGA */
	public static float SCALE_Y;

	/**
	 * Width scale against 480 regardless of device type, unlike SCALE_X, which uses 768 on pads.
	 */
	public static float SCALE_X_ALL;

	/** 日志tag标识 */
	public static String TAG = "UiUtil";

	public static int dip2px(int dip) {
		// Adds 0.5 before truncating, to round: at DENSITY 1.5, 11 dip gives 17 px.
		return (int) (DENSITY * dip + 0.5f);
	}

	public static void expandViewTouchDelegate(final View view,
			final int top,final int bottom,final int left,final int right) {
		((View) view.getParent()).post(new Runnable() {
			@Override
			public void run() {
				Rect bounds = new Rect();
				view.setEnabled(true);
				// This runs from the posted task, so the view has been laid out. getHitRect gives
				// its bounds in the parent's coordinates, and each side is then grown by its own
				// margin; for example, left 20 moves the left edge 20 px outward.
				view.getHitRect(bounds);
				bounds.top -= top;
				bounds.bottom += bottom;
				bounds.left -= left;
				bounds.right+= right;
				
				// A parent holds a single delegate, so this replaces any earlier one set on the
				// same parent.
				TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
				if (View.class.isInstance(view.getParent())) {
					((View) view.getParent()).setTouchDelegate(touchDelegate);
				}
			}
		});
	}

	public static void restoreViewTouchDelegate(final View view) {
		((View) view.getParent()).post(new Runnable() {
			@Override
			public void run() {
				Rect bounds = new Rect();
				bounds.setEmpty();
				// A delegate with empty bounds matches no touch, which cancels an enlargement that
				// expandViewTouchDelegate set on this parent.
				TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
				if (View.class.isInstance(view.getParent())) {
					((View) view.getParent()).setTouchDelegate(touchDelegate);
				}
			}
		});
	}



	/**
	 * 获取color数值
	 * 
	 * @param res
	 *            资源id
	 * @return int
	 */
	@SuppressWarnings("deprecation")
	public static int getColor(int res) {
		return getResources().getColor(res);
	}

	/**
	 * 获取颜色资源
	 * 
	 * @param res
	 * @return
	 */
	public static ColorStateList getColorStateList(int res) {
		return getResources().getColorStateList(res);
	}

	/**
	 * 获取上下文
	 * 
	 * @return Context
	 */
	public static Context getContext() {
		return BaseVolleyApplication.appContext;
	}

	/**
	 * 获取尺寸数值
	 * 
	 * @param res
	 *            资源id
	 * @return int
	 */
	public static int getDimens(int res) {
		return getResources().getDimensionPixelSize(res);
	}

	/**
	 * 获取drawable
	 * 
	 * @param res
	 *            资源id
	 * @return Drawable
	 */
	@SuppressWarnings("deprecation")
	public static Drawable getDrawable(int res) {
		return getResources().getDrawable(res);
	}

	/**
	 * 获取资源
	 * 
	 * @return Resources
	 */
	public static Resources getResources() {
		return getContext().getResources();
	}

	public static View getRootView(Activity context) {
		// The first child of the content frame is the root of the layout passed to setContentView.
		return ((ViewGroup) context.findViewById(android.R.id.content))
				.getChildAt(0);
	}

	/**
	 * 获取string
	 * 
	 * @param res
	 *            资源id
	 * @return String
	 */
	public static String getString(int res) {
		return getResources().getString(res);
	}

	/***
	 * <p>
	 * 描述：取View在屏幕当中的左上角与右下角坐标。并且取event的x,y坐标值。两者加以比较是否相符。
	 * </p>
	 * @param view
	 *            要比较的区域
	 * @param event
	 *            触摸事件
	 * @return
	 */
	public static boolean inRangeOfView(View view, MotionEvent event) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);

		int x = location[0];
		int y = location[1];

		// Edges count as inside. The view's on-screen position from getLocationOnScreen is
		// compared with the event's getX and getY.
		if (event.getX() < x || event.getX() > (x + view.getWidth())
				|| event.getY() < y || event.getY() > (y + view.getHeight())) {
			return false;
		}
		return true;
	}

	public static void info() {
		// Logs only while debug is true, which is its default.
		if (debug) {
			StringBuilder builder = new StringBuilder();
			builder.append("[");
			builder.append("screen_width=").append(SCREEN_WIDTH);
			builder.append(",screen_height=").append(SCREEN_HEIGHT);
			builder.append(",density=").append(DENSITY);
			builder.append(",density_dpi=").append(DENSITY_DPI);
			builder.append(",scale_x=").append(SCALE_X);
			builder.append(",scale_y=").append(SCALE_Y);
			builder.append("]");

			Logger.debug(TAG, builder.toString());
		}
	}

	public static void initUiParams(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
		// Swaps the values so SCREEN_WIDTH is the shorter side, giving portrait values in either
		// orientation.
		if (SCREEN_WIDTH > SCREEN_HEIGHT) {
			int temp = SCREEN_HEIGHT;
			SCREEN_HEIGHT = SCREEN_WIDTH;
			SCREEN_WIDTH = temp;
		}
		DENSITY = context.getResources().getDisplayMetrics().density;
		DENSITY_DPI = context.getResources().getDisplayMetrics().densityDpi;

		// Dividing the diagonal in pixels by 160 * DENSITY gives inches, and above 6 counts as a
		// pad. Example: 1080 by 1920 at density 3 gives about 2202.9 / 480 = 4.6, a phone, so
		// SCALE_X = 2.25 and SCALE_Y = 2.4.
		double diameter = Math.sqrt(SCREEN_WIDTH * SCREEN_WIDTH + SCREEN_HEIGHT
				* SCREEN_HEIGHT);
		isPad = diameter / (160 * DENSITY) > 6 ? true : false;

		if (isPad) {// 768 ※ 1024
			SCALE_X = SCREEN_WIDTH / 768.0f;
			SCALE_Y = SCREEN_HEIGHT / 1024.0f;
		} else {// 480 ※ 800
			SCALE_X = SCREEN_WIDTH / 480.0f;
			SCALE_Y = SCREEN_HEIGHT / 800.0f;
		}
		SCALE_X_ALL = SCREEN_WIDTH / 480.0f;

		info();
	}

	/**
	 * 判断是否是主线程
	 */
	public static boolean isMainThread() {
		// A thread without a Looper has a null myLooper and counts as not main.
		Looper myLooper = Looper.myLooper();
		return (myLooper != null && myLooper == Looper.getMainLooper());
	}

	public static int px2dip(int px) {
		// Rounds the same way as dip2px: at DENSITY 2, 25 px gives 13 dip.
		return (int) (px / DENSITY + 0.5f);
	}

	/**
	 * Gates the metrics log written by info.
	 */
	public static boolean debug = true;

}
