/*
 * Loads whatever URL ACache holds under "email"; if that lookup yields null or empty, the page
 * stays blank.
 */
package com.cs.csgamesdk.widget;

import com.cs.csgamesdk.util.ACache;

/**
 * 绑定邮箱的网页邮箱，网址由 EmailFragment 按邮箱域名存在 ACache 的 "email"
 */
public class CSEmailWebView extends BaseWebViewActivity {

	@Override
	protected String getUrl() {
		return ACache.get(this).getAsString("email");
	}
}
