/*
 * Opens pay_help.php under Constant.PAGE_URL in the shared WebView screen.
 */
package com.cs.csgamesdk.widget;

import com.cs.csgamesdk.util.Constant;

/**
 * 充值问题
 */
public class CSProblemWebView extends BaseWebViewActivity {

	@Override
	protected String getUrl() {
		return Constant.PAGE_URL + "pay_help.php";
	}
}
