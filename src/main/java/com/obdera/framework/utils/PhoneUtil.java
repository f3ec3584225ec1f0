/*
 * Gathers app and device facts used as request values. Manifest meta-data comes through
 * getMetaData, version info through AppUtil.getPackageInfo, hardware and OS values from Build, and
 * network and operator from NetUtil and TelephonyManager. getDeviceUniqueID keeps one id in
 * PrefsManager: the first call derives it from ANDROID_ID, or a random UUID, and saves it, and
 * later calls return the saved value.
 */
package com.obdera.framework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import app.config.AccountManager;
import app.core3.PrefsManager;

import java.util.UUID;

/**
 * 手机和应用信息帮助类
 */
public class PhoneUtil {

	/**
	 * 许多设备共用的错误ANDROID_ID，不能作为设备标识
	 */
	public static final String BAD_ANDROID_ID = "9774d56d682e549c";

	/**
	 * 读取Application的meta-data，数字值也按文本返回，没有时返回defaultValue
	 */
	public static String getMetaData(Context context, String key, String defaultValue) {
		if (context == null) {
			return defaultValue;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// Bundle.get returns the raw object, so an integer meta-data value such as 1001 comes
			// back as the text "1001" through String.valueOf.
			if (metaData != null && metaData.get(key) != null) {
				return String.valueOf(metaData.get(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on a missing key, a null meta-data bundle, or an exception from the package
		// lookup.
		return defaultValue;
	}

	/**
	 * 应用的AppKey，来自清单的meta-data APPKEY，没有时为空串
	 */
	public static String getAppKey(Context context) {
		return getMetaData(context, "APPKEY", "");
	}

	/**
	 * 渠道ID，来自清单的meta-data UMENG_CHANNEL，没有时为"default"
	 */
	public static String getChannelID(Context context) {
		return getMetaData(context, "UMENG_CHANNEL", "default");
	}

	/**
	 * 联盟ID，来自清单的meta-data UNIONID，没有时为空串
	 */
	public static String getUnionID(Context context) {
		return getMetaData(context, "UNIONID", "");
	}

	/**
	 * 版本名称，取不到时为空串
	 */
	public static String getVerName(Context context) {
		PackageInfo info = context == null ? null : AppUtil.getPackageInfo(context);
		// versionName can be null even when package info exists, hence the second check before
		// falling back to "".
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * 版本号，取不到时为0
	 */
	@SuppressWarnings("deprecation")
	public static int getVerCode(Context context) {
		PackageInfo info = context == null ? null : AppUtil.getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 设备唯一标识（请求参数mid），第一次生成后保存，之后一直不变
	 *
	 * @param context
	 * @return ANDROID_ID，取不到或无效时为随机生成的32位UUID
	 */
	public static String getDeviceUniqueID(Context context) {
		String mid = null;
		try {
			mid = PrefsManager.getInstance().getMid();
		} catch (Exception e) {
			// PrefsManager needs the application context, which is only set once the application
			// has been created.
			e.printStackTrace();
		}
		// A saved id always wins, so the value stays fixed after the first save even if ANDROID_ID
		// later changes.
		if (!StringUtil.isEmpty(mid)) {
			return mid;
		}
		mid = context == null ? "" : KeyUtil.getKeyAndroidId(context);
		// BAD_ANDROID_ID is shared by many devices and would merge them under one id, so it is
		// replaced exactly like an empty value.
		if (StringUtil.isEmpty(mid) || BAD_ANDROID_ID.equals(mid)) {
			// Removing the four hyphens from the 36-character UUID text leaves 32 hex characters.
			mid = UUID.randomUUID().toString().replace("-", "");
		}
		try {
			// If saving fails, this id is still returned, but the next call finds nothing saved
			// and may create a different random id.
			PrefsManager.getInstance().setMid(mid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mid;
	}

	/**
	 * 品牌和型号，如"Google Pixel 5"
	 */
	public static String getBrandModel(Context context) {
		return Build.BRAND + " " + Build.MODEL;
	}

	/**
	 * 当前网络类型，同NetUtil.getCurrentNetType
	 */
	public static String getNetWork(Context context) {
		return NetUtil.getCurrentNetType(context);
	}

	/**
	 * 运营商名称，没有SIM卡时为空串
	 */
	public static String getOperator(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String name = tm == null ? null : tm.getNetworkOperatorName();
			return name == null ? "" : name;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 系统版本，如"11"
	 */
	public static String getPhoneVersion(Context context) {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 屏幕分辨率，宽x高，如"1080x1920"
	 */
	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The width comes first and follows the current orientation, so the same screen may read
		// "1080x1920" in portrait and "1920x1080" in landscape.
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	/**
	 * 是否为Android 4.4（API 19）及以上
	 */
	public static boolean hasKitkat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * 请求头authorization的值：当前账号的token，没有时为空串
	 */
	public static String getAuthorization() {
		// The same token AppInfo.getAuthToken sends as "authorization" on the Retrofit requests.
		String token = AccountManager.getInstance().getToken();
		// A null token becomes "" so the header value is never null.
		return token == null ? "" : token;
	}
}
