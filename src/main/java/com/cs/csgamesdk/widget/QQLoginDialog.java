/*
 * Runs QQ sign-in inside a WebView dialog. buildUrl appends the game id, referer and device IMEI
 * as URL-encoded JSON to QQ_LOGIN. processLogic registers a QQLoginJSObject, which the page calls
 * when sign-in succeeds, and then loads the page. Closing by the back label or the system back key
 * reports onFailure to the caller.
 */
package com.cs.csgamesdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.js.QQLoginJSObject;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.ResourceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ登录窗口：网页完成QQ授权后通过JS接口回调登录结果
 */
public class QQLoginDialog extends BaseDialog {

	/** 网页中调用 window.android.qqCallback(json) */
	public static final String JS_INTERFACE_NAME = "android";

	/**
	 * Receives onFailure here when the dialog is closed early. It is also handed to
	 * QQLoginJSObject for the page's result.
	 */
	private CSCallback<LoginResponse> mCallback;
	private WebView mWebView;
	private TextView mImgBack;
	private String mUrl;

	public QQLoginDialog(Context context, CSCallback<LoginResponse> callback) {
		super(context, true);
		mCallback = callback;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(getContext(), "img_qqlogin_back")) {
			cancelLogin();
		}
	}

	/** 未完成登录就关闭 */
	private void cancelLogin() {
		// The caller hears onFailure before the dialog goes away, so a flow that is waiting for a
		// login result is always answered.
		if (mCallback != null) {
			mCallback.onFailure();
		}
		dismiss();
	}

	@Override
	public void onBackPressed() {
		// Routed through cancelLogin so the system back key reports a failure instead of just
		// dismissing the dialog.
		cancelLogin();
	}

	/**
	 * QQ登录地址，_9377_param 为游戏参数的JSON（URL编码）
	 */
	private String buildUrl() {
		JSONObject param = new JSONObject();
		try {
			GameParams gameParams = CSGameSDK.mGameParams;
			// Game parameters are null until the SDK has been initialised, and then only the IMEI
			// is sent. A JSONException skips whatever keys remain and the partial object is used.
			if (gameParams != null) {
				param.put("game", gameParams.getGameId());
				param.put("referer", gameParams.getReferer());
			}
			param.put("device_imei", DeviceManager.getInstance().getImei(getContext()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// Java always supports UTF-8, so the bare QQ_LOGIN fallback is not reached in
			// practice.
			return Constant.QQ_LOGIN + URLEncoder.encode(param.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return Constant.QQ_LOGIN;
		}
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_dialog_qq_login");
	}

	@Override
	protected void findViewById() {
		mWebView = (WebView) findViewById("wv_qqlogin");
		mImgBack = (TextView) findViewById("img_qqlogin_back");
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void processLogic() {
		mUrl = buildUrl();
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Cookies are accepted so the sign-in pages can keep their session across redirects.
		CookieManager.getInstance().setAcceptCookie(true);
		mWebView.setWebViewClient(new WebViewClient());
		// Registered before loadUrl so that the first loaded page already sees window.android.
		mWebView.addJavascriptInterface(new QQLoginJSObject(this, mCallback, mUrl), JS_INTERFACE_NAME);
		mWebView.loadUrl(mUrl);
	}

	@Override
	protected void setListener() {
		mImgBack.setOnClickListener(this);
	}
}
