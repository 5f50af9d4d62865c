/*
 * Opens agreement.php under Constant.PAGE_URL in the shared WebView screen.
 */
package com.cs.csgamesdk.widget;

import com.cs.csgamesdk.util.Constant;

/**
 * 用户协议
 */
public class AgreementWebView extends BaseWebViewActivity {

	@Override
	protected String getUrl() {
		return Constant.PAGE_URL + "agreement.php";
	}
}
