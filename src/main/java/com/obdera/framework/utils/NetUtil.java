/*
 * Reports network state from ConnectivityManager's active NetworkInfo. getActiveNetworkInfo is the
 * one entry point and returns null for a null context, a missing service, or a thrown exception.
 * The other methods treat null and not-connected the same way. getCurrentNetType narrows in steps:
 * first none, then wifi, then any other non-mobile type as unknown, and finally it maps the mobile
 * subtype to a generation label.
 */
package com.obdera.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态判断
 */
public class NetUtil {

	public static final String NET_TYPE_NONE = "none";
	public static final String NET_TYPE_WIFI = "wifi";
	public static final String NET_TYPE_2G = "2G";
	public static final String NET_TYPE_3G = "3G";
	public static final String NET_TYPE_4G = "4G";
	public static final String NET_TYPE_5G = "5G";
	public static final String NET_TYPE_UNKNOWN = "unknown";

	/**
	 * 当前连接的网络，没有连接时为null
	 */
	@SuppressWarnings("deprecation")
	public static NetworkInfo getActiveNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (Exception e) {
			// Without ACCESS_NETWORK_STATE the call throws; the network then counts as absent.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 网络是否可用
	 *
	 * @param context
	 * @return 有已连接的网络返回true
	 */
	@SuppressWarnings("deprecation")
	public static boolean detectAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前是否连接的是WIFI
	 *
	 * @param context
	 * @return WIFI已连接返回true
	 */
	@SuppressWarnings("deprecation")
	public static boolean detectWifi(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// Wi-Fi counts only when it is both connected and the active type, so a Wi-Fi network that
		// is still connecting returns false.
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 当前网络类型
	 *
	 * @param context
	 * @return "wifi"、"2G"、"3G"、"4G"、"5G"，没有网络为"none"，其他为"unknown"
	 */
	@SuppressWarnings("deprecation")
	public static String getCurrentNetType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return NET_TYPE_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NET_TYPE_WIFI;
		}
		// A connection that is neither Wi-Fi nor mobile, such as Ethernet, is reported as
		// "unknown" rather than guessed at.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return NET_TYPE_UNKNOWN;
		}
		// The subtype is a TelephonyManager NETWORK_TYPE code, e.g. HSPAP maps to "3G" and LTE
		// maps to "4G".
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_GSM:
			return NET_TYPE_2G;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			return NET_TYPE_3G;
		case TelephonyManager.NETWORK_TYPE_LTE:
		// IWLAN is grouped with LTE, so it is reported as "4G".
		case TelephonyManager.NETWORK_TYPE_IWLAN:
			return NET_TYPE_4G;
		case TelephonyManager.NETWORK_TYPE_NR:
			return NET_TYPE_5G;
		// Any subtype not listed here, including NETWORK_TYPE_UNKNOWN, gives "unknown" rather than
		// a generation.
		default:
			return NET_TYPE_UNKNOWN;
		}
	}
}
