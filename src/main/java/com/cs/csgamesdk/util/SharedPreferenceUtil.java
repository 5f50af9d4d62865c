/*
 * Stores SDK settings in one private preferences file. Values are kept either as booleans or as
 * strings, and reads pick the type from the default passed in.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的配置存储 (一个 SharedPreferences 文件), 按值的类型存取
 */
public class SharedPreferenceUtil {

	private static final String FILE_NAME = "cs_sdk_preference";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** 保存 Boolean, 其它类型按 toString 保存, null 删除该项 */
	public static void savePreference(Context context, String key, Object value) {
		SharedPreferences.Editor editor = getSp(context).edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, value.toString());
		}
		// apply writes to disk in the background, but a later getPreference in this process
		// already sees the new value.
		editor.apply();
	}

	/** 按默认值的类型读取, 没有该项时返回默认值 */
	@SuppressWarnings("unchecked")
	public static <T> T getPreference(Context context, String key, T defValue) {
		SharedPreferences sp = getSp(context);
		if (!sp.contains(key)) {
			return defValue;
		}
		Object value;
		if (defValue instanceof Boolean) {
			value = sp.getBoolean(key, (Boolean) defValue);
		} else {
			// Any non-Boolean default reads the value as a string and casts it to T, so callers
			// should pass a String default for values saved through toString.
			value = sp.getString(key, (String) defValue);
		}
		return (T) value;
	}
}
