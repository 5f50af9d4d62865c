/*
 * Receives the result of a QQ login page through a WebView JavaScript bridge. On success,
 * qqCallback reports the login to the caller, restarts the floating menu, saves the account and
 * the page cookies for mUrl, and closes the dialog. On any other result, or on a parse error, it
 * calls onFailure.
 */
package com.cs.csgamesdk.js;

import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.csgamesdk.widget.QQLoginDialog;

public class QQLoginJSObject {
    private CSCallback<LoginResponse> mCallback;
    private QQLoginDialog mQqLoginDialog;
    private String mUrl;

    public QQLoginJSObject(QQLoginDialog qqLoginDialog, CSCallback<LoginResponse> callback, String url) {
        mCallback = callback;
        mQqLoginDialog = qqLoginDialog;
        mUrl = url;
    }

    /**
     * JavaScript calls this on a WebView background thread, not on the UI thread.
     */
    @JavascriptInterface
    public void qqCallback(String jsonStr) {//登录结果回调，JSON格式数据
        try {
            LoginResponse loginResponse = JSON.parseObject(jsonStr, LoginResponse.class);
            // If status is missing, the equals call throws, and the catch block turns that into
            // onFailure.
            if (loginResponse != null && loginResponse.getStatus().equals(Constant.SUCCESS)) {
                // All success handling, including dismissing the dialog, runs only when a callback
                // is set.
                if (mCallback != null) {
                    mCallback.onSuccess(100, loginResponse);
                    FloatMenuManager manager = FloatMenuManager.getInstance();
                    manager.hideFloatMenu();
                    manager.setRegister(false);
                    manager.showFloatMenu(mQqLoginDialog.getContext());
                    CommonUtil.saveQQLoginAccount(mQqLoginDialog.getContext(), loginResponse.getUsername(), "", Constant.LOGIN_FILE);
                    CookieManager cookieManager = CookieManager.getInstance();
                    // The cookies for the login URL are saved under the key "qqCookie". If
                    // getCookie returns null, that null is stored.
                    String cookieStr = cookieManager.getCookie(mUrl);
                    SharedPreferenceUtil.savePreference(mQqLoginDialog.getContext(), "qqCookie", cookieStr);
                    mQqLoginDialog.dismiss();

                }
            } else {
                if (mCallback != null) {
                    mCallback.onFailure();
                }
            }
        } catch (Exception e) {
            if (mCallback != null) {
                mCallback.onFailure();
            }
        }
    }
}
