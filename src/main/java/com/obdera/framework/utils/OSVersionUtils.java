/*
 * Compares the running SDK_INT with fixed API levels; each method is true on its level and on
 * every later one.
 */
package com.obdera.framework.utils;

import android.os.Build;

/**
 * 系统版本判断
 */
public class OSVersionUtils {

	/**
	 * 是否为Android 2.2（API 8）及以上
	 */
	public static boolean hasFroyo() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	/**
	 * 是否为Android 5.0（API 21）及以上
	 */
	public static boolean hasLillipop() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}
}
