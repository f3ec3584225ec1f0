package com.obdera.framework.utils;

import android.content.Context;
import android.util.Log;

/**
 * 全局异常处理
 *
 * 记录未捕获的异常，然后交给原来的处理器（系统默认会结束进程）
 */
public class Crash implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "Crash";

	/**
	 * 单例
	 */
	public static Crash instance;

	public Context context;

	/**
	 * 原来的异常处理器
	 */
	public Thread.UncaughtExceptionHandler defaultHandler;

	public Crash() {
	}

	/**
	 * 单一实例
	 */
	public static synchronized Crash getInstance() {
		if (instance == null) {
			instance = new Crash();
		}
		return instance;
	}

	/**
	 * 注册为默认的未捕获异常处理器
	 *
	 * @param context
	 */
	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A second init must not make this handler its own predecessor.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			Log.e(TAG, "未捕获的异常，线程:" + thread.getName(), ex);
		} catch (Throwable t) {
			// Logging must never stop the exception from reaching the previous handler.
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
