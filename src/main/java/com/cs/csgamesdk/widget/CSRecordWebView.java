/*
 * Builds the pay log URL with the saved "sid" preference as session_id; when none is saved, the
 * parameter is sent empty.
 */
package com.cs.csgamesdk.widget;

import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

/**
 * 充值记录，按登录时保存的 sid 取当前账号的记录
 */
public class CSRecordWebView extends BaseWebViewActivity {

	@Override
	protected String getUrl() {
		return Constant.PAGE_URL + "users/pay_log.php?session_id="
				+ SharedPreferenceUtil.getPreference(this, "sid", "");
	}
}
