/*
 * Opens bbs.php under Constant.PAGE_URL in the shared WebView screen.
 */
package com.cs.csgamesdk.widget;

import com.cs.csgamesdk.util.Constant;

/**
 * 游戏社区
 */
public class CSCommunityWebView extends BaseWebViewActivity {

	@Override
	protected String getUrl() {
		return Constant.PAGE_URL + "bbs.php";
	}
}
