package com.obdera.framework.log;

import android.util.Log;

/**
 * 框架日志，输出到logcat
 */
public class Logger {

	/**
	 * 输出错误日志
	 *
	 * @param tag 标签
	 * @param message 日志内容
	 */
	public static void logError(String tag, String message) {
		// Log.e throws on a null message, so null is written as the text "null".
		Log.e(tag, String.valueOf(message));
	}
}
