/*
 * Opens the Constant.CUSTOMER_SERVICE address in the shared WebView screen.
 */
package com.cs.csgamesdk.widget;

import com.cs.csgamesdk.util.Constant;

/**
 * 在线客服
 */
public class CSServerWebView extends BaseWebViewActivity {

	@Override
	protected String getUrl() {
		return Constant.CUSTOMER_SERVICE;
	}
}
