package com.obdera.framework.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Toast工具类，可在任意线程调用
 */
public class ToastUtils {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 显示短时间的Toast
	 *
	 * @param context
	 * @param text 内容，为空时不显示
	 */
	public static void show(final Context context, final CharSequence text) {
		if (context == null || text == null || text.length() == 0) {
			return;
		}
		// MyToast shows only on the main thread, so a call from a worker thread is posted there
		// instead of being dropped. The single shared MyToast keeps only the latest toast.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			MyToast.show(context, text);
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					MyToast.show(context, text);
				}
			});
		}
	}

	/**
	 * 显示短时间的Toast
	 *
	 * @param context
	 * @param resId 字符串资源id
	 */
	public static void show(Context context, int resId) {
		if (context == null) {
			return;
		}
		show(context, context.getText(resId));
	}
}
