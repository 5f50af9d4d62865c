/*
 * Activity that fills the screen with one WebView, enables JavaScript and DOM storage, and on
 * create loads the URL the subclass returns from getUrl.
 */
package com.cs.csgamesdk.widget;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 只有一个WebView的页面，子类给出要打开的网址
 */
public abstract class BaseWebViewActivity extends Activity {
	protected WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = new WebView(this);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		mWebView.setWebViewClient(new WebViewClient());
		setContentView(mWebView);
		loadPage();
	}

	/** 打开getUrl()给出的网址 */
	protected void loadPage() {
		String url = getUrl();
		// A null or empty URL loads nothing, leaving the page blank.
		if (!TextUtils.isEmpty(url)) {
			mWebView.loadUrl(url);
		}
	}

	protected abstract String getUrl();

	@Override
	protected void onDestroy() {
		mWebView.destroy();
		super.onDestroy();
	}
}
