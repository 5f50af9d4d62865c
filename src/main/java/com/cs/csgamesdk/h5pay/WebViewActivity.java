/*
 * Web page activity whose address comes from the launching Intent's "url" extra, which is null
 * when that extra is missing.
 */
package com.cs.csgamesdk.h5pay;

import com.cs.csgamesdk.widget.BaseWebViewActivity;

/**
 * H5充值页，打开 CSGameSDK.pay 给的 extra "url"。
 */
public class WebViewActivity extends BaseWebViewActivity {

	@Override
	protected String getUrl() {
		return getIntent().getStringExtra("url");
	}
}
