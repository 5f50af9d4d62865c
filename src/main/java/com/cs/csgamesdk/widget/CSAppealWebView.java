/*
 * Opens appeal.php under Constant.PAGE_URL in the shared WebView screen.
 */
package com.cs.csgamesdk.widget;

import com.cs.csgamesdk.util.Constant;

/**
 * 自助申诉(找回账号、密码)
 */
public class CSAppealWebView extends BaseWebViewActivity {

	@Override
	protected String getUrl() {
		return Constant.PAGE_URL + "appeal.php";
	}
}
