/*
 * Reads manifest meta-data values as strings.
 */
package com.cs.csgamesdk.http.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用信息工具
 */
public class AppUtil {

	/**
	 * 读取清单文件 application 下的 meta-data，没有时返回 ""
	 */
	public static String getMetaValue(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null && metaData.get(name) != null) {
				// String.valueOf turns numeric or boolean meta-data into text; for example, an
				// integer 5 becomes "5".
				return String.valueOf(metaData.get(name));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A package that cannot be found falls through to the same empty result as a missing
			// key.
			e.printStackTrace();
		}
		return "";
	}
}
