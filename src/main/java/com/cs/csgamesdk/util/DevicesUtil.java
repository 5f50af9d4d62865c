/*
 * Gathers device facts as plain strings for reporting: screen size, carrier name, app version,
 * model, OS version, network type and process name. Methods that query a system service return a
 * fixed string or the package name when the service or its data is missing, never null.
 */
package com.cs.csgamesdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * 设备信息 (上报用)
 */
public class DevicesUtil {

	/** 屏幕分辨率, 如 1080x1920 */
	public static String getDisplay(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	/** 运营商: 中国移动/中国联通/中国电信, 其它返回运营商代码, 无 SIM 时为 "未知" */
	public static String getCarrierType(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing telephony service and an empty operator code both end in 未知.
		String operator = tm == null ? null : tm.getSimOperator();
		if (TextUtils.isEmpty(operator)) {
			return "未知";
		}
		// Codes are compared as exact strings. Any code not listed is returned unchanged, so the
		// result is one of the three names or the raw code.
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004")
				|| operator.equals("46007") || operator.equals("46008")) {
			return "中国移动";
		}
		if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
			return "中国联通";
		}
		if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
			return "中国电信";
		}
		return operator;
	}

	/** 应用版本名, 取不到时为 "" */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName may be unset, so null is turned into an empty string, as in the
			// not-found case.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/** 系统版本, 与其它上报的 device_os 相同格式: "Android x.y" */
	public static String getSysVersion() {
		return "Android " + Build.VERSION.RELEASE;
	}

	/** 网络类型: wifi/2g/3g/4g/5g/mobile/none */
	public static String buildNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// The checks run in order: no active network, or one that isn't connected, gives none;
		// Wi-Fi gives wifi; any other non-mobile type is also reported as mobile.
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return "mobile";
		}
		// Cellular subtypes are grouped by generation; an unlisted or unknown subtype falls to the
		// default and reports mobile.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_GSM:
			return "2g";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			return "3g";
		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_IWLAN:
			return "4g";
		case TelephonyManager.NETWORK_TYPE_NR:
			return "5g";
		default:
			return "mobile";
		}
	}

	/** 当前进程名 (主进程即包名), 取不到时返回包名 */
	public static String getAppProcessName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes != null) {
			int pid = android.os.Process.myPid();
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				// The entry whose pid equals this process's pid is this process; entries with
				// empty names are skipped.
				if (process.pid == pid && !TextUtils.isEmpty(process.processName)) {
					return process.processName;
				}
			}
		}
		// A null list or no match falls back to the package name.
		return context.getPackageName();
	}
}
