package com.obdera.framework.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 加密key帮助类，取设备相关的标识作为key
 */
public class KeyUtil {

	/**
	 * 获取设备的ANDROID_ID（本地讲义、视频加解密的key）
	 *
	 * @param context
	 * @return ANDROID_ID，取不到时返回空串
	 */
	public static String getKeyAndroidId(Context context) {
		String androidId = null;
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stable for one app signing key on one device, so files encrypted with it can be read
		// back later on the same device.
		return androidId == null ? "" : androidId;
	}

	/**
	 * 获取设备号（IMEI），没有权限或取不到时使用ANDROID_ID
	 *
	 * @param context
	 * @return 设备号
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getKeyDeviceId(Context context) {
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				deviceId = tm.getDeviceId();
			}
		} catch (Exception e) {
			// SecurityException without READ_PHONE_STATE, and always from Android 10 on.
			deviceId = null;
		}
		if (StringUtil.isEmpty(deviceId)) {
			deviceId = getKeyAndroidId(context);
		}
		return deviceId;
	}
}
