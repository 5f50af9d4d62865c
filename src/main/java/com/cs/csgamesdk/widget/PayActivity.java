/*
 * Opens the bank-card checkout page in a WebView. getExtraParams copies the order fields from the
 * launching Intent, processLogic turns them plus the fixed PID into a GET query on JQ_YIBAO_PAY
 * and loads it, and the close button simply finishes the Activity.
 */
package com.cs.csgamesdk.widget;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cs.csgamesdk.ui.PayBaseActivity;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.ResourceUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * 银联（银行卡）支付：在网页中打开支付收银台
 */
public class PayActivity extends PayBaseActivity {

	/** 银联与支付宝同在渠道30下（见NewPayActivity.loadPayChannels） */
	private static final String PID = "30";

	private TextView mTxtClose;
	private WebView mWebView;
	/**
	 * Filled from the launching Intent; any extra that is missing stays null.
	 */
	private String total_fee, userName, server, game, gameID, extra_info;

	@Override
	public void onClick(View v) {
		// Closing finishes the Activity without sending any result back.
		if (v.getId() == ResourceUtil.getId(this, "cs_unionpay_close")) {
			finish();
		}
	}

	@Override
	protected void getExtraParams() {
		Intent intent = getIntent();
		total_fee = intent.getStringExtra("total_fee");
		userName = intent.getStringExtra("userName");
		server = intent.getStringExtra("server");
		game = intent.getStringExtra("game");
		gameID = intent.getStringExtra("gameID");
		extra_info = intent.getStringExtra("extra_info");
	}

	@Override
	protected void loadViewLayout() {
		setContentView("cs_activity_unionpay");
	}

	@Override
	protected void findViewById() {
		mTxtClose = (TextView) findViewById("cs_unionpay_close");
		mWebView = (WebView) findViewById("cs_unionpay_webview");
	}

	@Override
	protected void setListener() {
		mTxtClose.setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void processLogic() {
		RequestParams data = new RequestParams();
		data.put("username", userName);
		data.put("pid", PID);
		data.put("amount", total_fee);
		data.put("_server", server);
		data.put("game", game);
		data.put("gid", gameID);
		data.put("extra_info", extra_info);
		// Appends the parameters to JQ_YIBAO_PAY as a query string. The true argument asks the
		// library to encode the URL.
		String url = AsyncHttpClient.getUrlWithQueryString(true, Constant.JQ_YIBAO_PAY, data);
		L.e("银联支付", url);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// A plain WebViewClient keeps redirects and link taps inside this WebView instead of
		// handing them to an external browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(url);
	}
}
