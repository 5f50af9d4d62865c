/*
 * Opens gift.php under Constant.PAGE_URL in the shared WebView screen.
 */
package com.cs.csgamesdk.widget;

import com.cs.csgamesdk.util.Constant;

/**
 * 礼包中心
 */
public class CSPackageWebView extends BaseWebViewActivity {

	@Override
	protected String getUrl() {
		return Constant.PAGE_URL + "gift.php";
	}
}
