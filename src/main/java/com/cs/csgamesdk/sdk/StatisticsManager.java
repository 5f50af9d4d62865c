/*
 * Both methods are thin lookups of manifest meta-data through AppUtil.getMetaValue, using the key
 * names held in Constants.
 */
package com.cs.csgamesdk.sdk;

import android.content.Context;

import com.cs.csgamesdk.http.utils.AppUtil;

/**
 * 统计参数：渠道号和广告参数取自清单文件的 meta-data
 */
public class StatisticsManager {

	/** 额外渠道号（meta-data channel），没有时为 "" */
	public static String getReferer(Context context) {
		return AppUtil.getMetaValue(context, Constants.CHANNEL);
	}

	/** 广告参数（meta-data ad_param），没有时为 "" */
	public static String getAdParam(Context context) {
		return AppUtil.getMetaValue(context, Constants.AD_PARAM);
	}
}
