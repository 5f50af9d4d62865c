package com.cs.csgamesdk.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cs.csgamesdk.util.L;

/**
 * 只有一个WebView的页面，子类给出要打开的网址
 */
public abstract class BaseWebViewActivity extends Activity {
	protected static final String TAG = "WebView";
	protected WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = new WebView(this);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("http://") || url.startsWith("https://")) {
					return false;
				}
				// tel:、weixin:、alipays: 等交给对应的应用
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					L.e(TAG, "no app for " + url);
				}
				return true;
			}
		});
		setContentView(mWebView);
		loadPage();
	}

	/** 打开getUrl()给出的网址 */
	protected void loadPage() {
		String url = getUrl();
		L.e(TAG, getClass().getSimpleName() + " " + url);
		if (!TextUtils.isEmpty(url)) {
			mWebView.loadUrl(url);
		}
	}

	protected abstract String getUrl();

	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		mWebView.destroy();
		super.onDestroy();
	}
}
