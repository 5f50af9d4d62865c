package com.cs.csgamesdk.h5pay;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.widget.BaseWebViewActivity;

/**
 * H5充值页，打开 CSGameSDK.pay 给的 extra "url"。
 * 页面不回传结果(到账由服务端通知)，关闭页面时回调 CSGameSDK.paycallback.onFailure()，表示未在本页确认支付成功。
 */
public class WebViewActivity extends BaseWebViewActivity {

	@Override
	protected String getUrl() {
		return getIntent().getStringExtra("url");
	}

	@Override
	protected void onDestroy() {
		if (isFinishing() && CSGameSDK.paycallback != null) {
			CSGameSDK.paycallback.onFailure();
		}
		super.onDestroy();
	}
}
