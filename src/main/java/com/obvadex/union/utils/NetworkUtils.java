/*
 * Classifies the current connection as one of five string labels: unknown, Wi-Fi, or a 2G, 3G or
 * 4G mobile generation. Any label other than "unknown" counts as connected.
 */
package com.obvadex.union.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

	/**
	 * 当前是否已联入网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Any type name other than "unknown" means connected.
		return !TYPE_UNKNOWN.equals(getNetworkTypeName(context));
	}

	/**
	 * 获取当前联网方式
	 */
	public static String getNetworkTypeName(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = cm.getActiveNetworkInfo();
		// Only a missing active network yields "unknown", and in that case the telephony lookup is
		// skipped.
		if (nInfo == null) {
			return TYPE_UNKNOWN;
		}
		if (nInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return TYPE_WIFI;
		}
		/**
		 * 当前使用蜂窝网络时，要进一步获取网络类型
		 */
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Every active non-Wi-Fi network reaches this switch. Unlisted types, including
		// NETWORK_TYPE_UNKNOWN and HSPA, fall to the default and report "3G".
		switch (manager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return TYPE_2G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return TYPE_4G;
		default:
			return TYPE_3G;
		}
	}

	/** 网络类型==未知 */
	public static final String TYPE_UNKNOWN = "unknown";
	/** 网络类型==Wifi */
	public static final String TYPE_WIFI = "wifi";
	/** 网络类型==2G */
	public static final String TYPE_2G = "2G";
	/** 网络类型==3G */
	public static final String TYPE_3G = "3G";
	/** 网络类型==4G */
	public static final String TYPE_4G = "4G";

}
