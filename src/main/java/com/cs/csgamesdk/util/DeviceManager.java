/*
 * Produces a device identifier by trying three sources in order: the telephony device id, then
 * ANDROID_ID, then a random UUID. The UUID is saved in the SDK preferences, so later calls return
 * the same value.
 */
package com.cs.csgamesdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识
 */
public class DeviceManager {

	private static final String KEY_DEVICE_UUID = "device_uuid";

	private static DeviceManager instance;

	private DeviceManager() {
	}

	public static synchronized DeviceManager getInstance() {
		if (instance == null) {
			instance = new DeviceManager();
		}
		return instance;
	}

	/**
	 * 有权限时取 TelephonyManager 的设备号, 否则取 ANDROID_ID,
	 * 两者都没有时用保存在配置中的随机 UUID
	 */
	public String getImei(Context context) {
		String id = null;
		// The permission is checked first, so getDeviceId is only attempted when it might succeed.
		if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
				== PackageManager.PERMISSION_GRANTED) {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					id = tm.getDeviceId();
				}
			} catch (SecurityException e) {
				// Android 10 起普通应用不能读取设备号
				id = null;
			}
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (TextUtils.isEmpty(id)) {
			id = SharedPreferenceUtil.getPreference(context, KEY_DEVICE_UUID, "");
			if (TextUtils.isEmpty(id)) {
				// Removing the hyphens gives 32 hex characters instead of 36; saving the value
				// makes later calls return it unchanged.
				id = UUID.randomUUID().toString().replace("-", "");
				SharedPreferenceUtil.savePreference(context, KEY_DEVICE_UUID, id);
			}
		}
		return id;
	}
}
