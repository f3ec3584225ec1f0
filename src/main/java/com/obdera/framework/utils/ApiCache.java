package com.obdera.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 接口缓存的更新记录
 *
 * 按key记录接口数据最后一次更新的日期，判断缓存是否需要更新
 */
public class ApiCache {

	/**
	 * 存放更新记录的SharedPreferences文件名
	 */
	public static final String PREFS_NAME = "api_cache";

	public static SharedPreferences prefs;

	/**
	 * 初始化，必须在其他方法之前调用
	 *
	 * @param context
	 */
	public static void init(Context context) {
		// The application context is kept, so passing an Activity does not hold it.
		prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * 判断key对应的缓存是否需要更新
	 *
	 * @param day 缓存有效的天数，0表示只在当天有效
	 * @param key 接口的key
	 * @return 需要更新返回true，并把今天记为这个key的更新日期
	 */
	public static boolean isUpdateCache(int day, String key) {
		// Without init, or without a key, there is no record to trust, so an update is due.
		if (prefs == null || StringUtil.isEmpty(key)) {
			return true;
		}
		String today = getDay(new Date());
		String last = prefs.getString(key, "");
		boolean update;
		if (StringUtil.isEmpty(last)) {
			// Never updated, or cleared by clearAllCache.
			update = true;
		} else {
			// Stale once more than day calendar days have passed since the recorded day: with 0
			// a record from today is fresh and one from yesterday is stale.
			Calendar expire = Calendar.getInstance();
			try {
				expire.setTime(new SimpleDateFormat("yyyyMMdd").parse(last));
			} catch (Exception e) {
				e.printStackTrace();
				return markUpdated(key, today);
			}
			expire.add(Calendar.DAY_OF_MONTH, day);
			update = getDay(expire.getTime()).compareTo(today) < 0;
		}
		if (update) {
			// The caller fetches fresh data when told to, so today becomes the new record.
			return markUpdated(key, today);
		}
		return false;
	}

	/**
	 * 清除所有缓存更新记录，之后每个key都需要更新
	 */
	public static void clearAllCache() {
		if (prefs != null) {
			prefs.edit().clear().commit();
		}
	}

	private static boolean markUpdated(String key, String today) {
		prefs.edit().putString(key, today).commit();
		return true;
	}

	private static String getDay(Date date) {
		// yyyyMMdd strings sort in date order, so they can be compared as text.
		return new SimpleDateFormat("yyyyMMdd").format(date);
	}
}
