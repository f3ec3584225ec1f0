package com.obdera.framework.utils;

/**
 * 按钮点击帮助类，防止重复点击
 */
public class ButtonUtil {

	/**
	 * 默认的点击间隔，毫秒
	 */
	public static final long DEFAULT_INTERVAL = 500;

	/**
	 * 上一次有效点击的时间
	 */
	private static long lastClickTime;

	/**
	 * 是否为快速重复点击（间隔小于500毫秒）
	 */
	public static boolean isFrequentClick() {
		return isFrequentClick(DEFAULT_INTERVAL);
	}

	/**
	 * 是否为快速重复点击
	 *
	 * @param interval 间隔，毫秒
	 * @return 距上一次有效点击不到interval毫秒返回true
	 */
	public static synchronized boolean isFrequentClick(long interval) {
		long now = System.currentTimeMillis();
		// One shared time for every button. Only a click that is let through is recorded, so
		// holding a finger on repeat does not keep pushing the window forward.
		if (lastClickTime > 0 && now - lastClickTime >= 0 && now - lastClickTime < interval) {
			return true;
		}
		lastClickTime = now;
		return false;
	}
}
