/*
 * Caches the class name of the task's top activity in a public static field:
 * setRunningActivityName fills it from an Activity, and getActivityName reads it back. The value
 * is an empty string until a lookup succeeds, and a failed lookup keeps the previous value.
 */
package com.obdera.framework.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import app.util2.Logger;

/**
 * Activity的帮助类
 * 
 *
 */
public class ActivityUtils {

	// 当前activity的名字
	public static String activityName = "";

	/**
	 * 获取当前页面的Activity名称
	 *
	 */
	public static String getActivityName() {
		return activityName;
	}

	/**
	 *
	 * 设置当前页面的Activity名称
	 *
	 * @param name
	 *            当前页面的Activity全路径名称
	 */
	private static void setActivityName(String name) {
		activityName = name;
	}

	/**
	 * 获得当前的Activity的类名
	 *
	 * @param context
	 */
	public static void setRunningActivityName(Activity context) {
		try {
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// At most one task is requested. If the list is empty, get(0) throws and the catch
			// only logs, so the cached name stays as it was.
			ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1)
					.get(0);
			String shortClassName = info.topActivity.getClassName(); // 类名
			setActivityName(shortClassName);
		} catch (Exception ex) {
			Logger.e("ActivityUtils", "name error");
		}
	}

}
