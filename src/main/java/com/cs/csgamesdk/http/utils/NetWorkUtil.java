/*
 * Gives the current network type by delegating to DevicesUtil.buildNetworkState, so both places
 * report the same label.
 */
package com.cs.csgamesdk.http.utils;

import android.content.Context;

import com.cs.csgamesdk.util.DevicesUtil;

/**
 * 网络状态工具
 */
public class NetWorkUtil {

	/**
	 * 当前网络类型，与设备上报的 device_network 相同：wifi/2g/3g/4g/5g/mobile/none
	 */
	public static String getNetworkType(Context context) {
		return DevicesUtil.buildNetworkState(context);
	}
}
