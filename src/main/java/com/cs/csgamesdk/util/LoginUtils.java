/*
 * Sends a username and password login request with device and game details, and on a success
 * status stores the session, marks the SDK logged in, saves the account and shows success dialogs
 * before the floating menu appears. login builds and posts the request only when
 * CSGameSDK.mGameParams is set; otherwise nothing is sent and the callback is never called. The
 * response callback runs the success path: preferences, cache, callback, account files, then the
 * dialog and toast. The floating menu can then be shown either when the login dialog's 3-second
 * timer ends or by a shake. The static cache field is assigned in login and read later inside the
 * response callback.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cs.csgamesdk.account.OnDialogListener;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.cs.csgamesdk.http.progress.DefaultHttpProgress;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.http.utils.NetWorkUtil;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.http.work.ProgressDataCallback;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.StatisticsManager;
import com.cs.csgamesdk.text.dialog.Login_SuccessDialog;
import com.cs.csgamesdk.text.dialog.Toast_SuccessDialog;
import com.cs.csgamesdk.widget.FloatMenuManager;

import org.apache.http.Header;

import java.util.UUID;

public class LoginUtils {

    /**
     * Reassigned on every login call and read by the asynchronous success callback, so the most
     * recent call's context decides which cache it points at.
     */
    static ACache cache;

    public static void login(final Context context, final String userName, final String password, final CSCallback<LoginResponse> callback) {
        cache = ACache.get(context);
        String imei = DeviceManager.getInstance().getImei(context);
        String deviceModel = Build.MODEL;
        String os = "Android " + Build.VERSION.RELEASE;
        String netWorkType = NetWorkUtil.getNetworkType(context);
        String referer_ex = StatisticsManager.getReferer(context);
        StatisticsManager.getAdParam(context);
        AppUtil.getMetaValue(context, "app_id");
        RequestParams params = new RequestParams();
        params.put("do", "login");
        params.put("username", userName);
        params.put("password", password);
        params.put("return_json", "2");
        params.put("platform", 3);
        params.put("device_imei", imei);//设备IMEI码
        params.put("device_model", deviceModel);//设备型号
        params.put("device_os", os);//设备操作系统
        params.put("device_network", netWorkType);
        params.put("referer_ex", referer_ex);
        params.put("ad_param", "");//广告参数
        params.put("referer_param", "");
        params.put("device_resolution", DevicesUtil.getDisplay(context));//设备分辨率
        params.put("device_carrier", DevicesUtil.getCarrierType(context));//运营商
        params.put("sdkver", "v3.0.5");//SDK版本
        // A fresh random value is generated per request, so two logins never send the same uuid.
        params.put("uuid", UUID.randomUUID().toString());
        params.put("ver", DevicesUtil.getVersionName(context));
        params.put("client", "android");
        // When game params are missing, no request is made and the callback gets neither onSuccess
        // nor onFailure.
        if (CSGameSDK.mGameParams != null) {
            // Null referer or game id is sent as an empty string rather than left out.
            params.put("referer", CSGameSDK.mGameParams.getReferer() == null ? "" : CSGameSDK.mGameParams.getReferer());
            params.put("gid", CSGameSDK.mGameParams.getGameId() == null ? "" : CSGameSDK.mGameParams.getGameId());
            // The persistent cookie store is installed on the client before posting, so cookies
            // set by the login response are kept across app restarts.
            PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
            JHttpClient.setCookieStore(myCookieStore);
            JHttpClient.post(context, "https://sdk.example/h5/login.php?", params, LoginResponse.class, new ProgressDataCallback<LoginResponse>(new DefaultHttpProgress(context, "正在登录...")) {

                @Override
                public void onSuccess(int statusCode, Header[] headers, LoginResponse data) {
                    // A null parsed response only shows a toast; the callback is not notified.
                    if (data == null) {
                        Toast.makeText(context, "网络出错请稍后重试", Toast.LENGTH_LONG).show();
                    } else {
                        if (data.getStatus().equals(Constant.SUCCESS)) {
                            // These store the username and session id returned by the server,
                            // before the username is replaced below.
                            SharedPreferenceUtil.savePreference(context, "user", data.getUsername());
                            SharedPreferenceUtil.savePreference(context, "sid", data.getSessionId());
                            ACache.get(context).put("float_close", "1");
                            if (callback != null) {
                                // The response's username is overwritten with the one the user
                                // typed, so the callback sees the entered name.
                                data.setUsername(userName);
                                // Only when the "wxtag" preference equals "wx" are the stored
                                // avatar URL and nickname copied into the response.
                                if (SharedPreferenceUtil.getPreference(context, "wxtag", "").equals("wx")) {
                                    data.setImgUrl(SharedPreferenceUtil.getPreference(context, "headimg", ""));
                                    data.setNickName(SharedPreferenceUtil.getPreference(context, "nickname", ""));
                                }
                                // These sit inside the callback check, so with a null callback the
                                // session id is not cached and isLogined is left as it was.
                                cache.put("sessionId", data.getSessionId());
                                CSGameSDK.isLogined = true;
                                callback.onSuccess(100, data);
                            }
                            // The same credentials go to both the current-login file and the
                            // history file.
                            CommonUtil.saveLoginAccount(context, userName, password, Constant.LOGIN_FILE);
                            CommonUtil.saveLoginAccount(context, userName, password, Constant.LOGIN_HISTORY_FILE);
                            cache.put("sign","2");
                            // Both dialogs are shown together: the toast closes after 1 second,
                            // the login dialog after 3 seconds.
                            login_success(context, userName);
                            toast_success(context);
                            SensorManagerHelper sensorHelper = SensorManagerHelper.getInstance(context);
                            // A shake listener is set after each successful login and shows the
                            // floating menu on every shake.
                            sensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
                                public void onShake() {
                                    System.out.println("shake");
                                    floatMenuManager(context);
                                }
                            });
                        } else {
                            // A non-success status notifies the callback first, then shows the
                            // server's message.
                            if (callback != null) {
                                callback.onFailure();
                            }
                            CommonUtil.showMessage(context, data.getMsg());
                        }

                    }
                }
            });
        }
    }

    /**
     * The timer has one interval equal to its whole length, so onTick does nothing and onFinish
     * fires once after 3 seconds; if the dialog was already closed by then, the floating menu is
     * not shown from here.
     */
    static void login_success(final Context context, String username) {
        final Login_SuccessDialog login_success = new Login_SuccessDialog(context, new OnDialogListener() {
            public void onImageClick(View view) {
            }
        }, username);
        login_success.show();
        new CountDownTimer(3000, 3000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                if (login_success.isShowing()) {
                    login_success.dismiss();
                    floatMenuManager(context);
                }
            }
        }.start();
    }

    static void floatMenuManager(Context context) {
        FloatMenuManager floatMenuManager = FloatMenuManager.getInstance();
        floatMenuManager.showFloatMenu(context);
    }

    /**
     * Same single-shot timer pattern as login_success, but 1 second long and with no follow-up
     * action.
     */
    static void toast_success(final Context context) {
        final Toast_SuccessDialog toast_success = new Toast_SuccessDialog(context, new OnDialogListener() {
            public void onImageClick(View view) {
            }
        });
        toast_success.show();
        new CountDownTimer(1000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (toast_success.isShowing()) {
                    toast_success.dismiss();
                }

            }
        }.start();
    }
}
