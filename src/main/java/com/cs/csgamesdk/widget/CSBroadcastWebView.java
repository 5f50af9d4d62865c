/*
 * Overrides loadPage to apply the intent's title, then choose between inline HTML and a URL.
 */
package com.cs.csgamesdk.widget;

import android.text.TextUtils;

import com.cs.csgamesdk.util.WebViewUtil;

/**
 * 公告页：extra "url" 有网址时打开网址，否则显示 extra "data" 给的公告内容；"title" 为标题
 */
public class CSBroadcastWebView extends BaseWebViewActivity {

	@Override
	protected void loadPage() {
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			setTitle(title);
		}
		String data = getIntent().getStringExtra("data");
		// Inline data is used only when no URL is given; with neither, the base loadPage sees an
		// empty URL and shows nothing.
		if (TextUtils.isEmpty(getUrl()) && data != null) {
			mWebView.loadDataWithBaseURL(null, WebViewUtil.getContentData(data), "text/html", "utf-8", null);
		} else {
			super.loadPage();
		}
	}

	@Override
	protected String getUrl() {
		return getIntent().getStringExtra("url");
	}
}
