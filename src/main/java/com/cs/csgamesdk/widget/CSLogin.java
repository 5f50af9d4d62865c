/*
 * Implements the account-and-password login dialog, which shows the last saved account and posts
 * the credentials to the login endpoint through JHttpClient. On success the dialog hands a
 * LoginResponse to the CSCallback and stores the session and account history. It then shows a
 * timed success dialog, after which the float menu and an optional game bulletin appear. The field
 * password holds the real credential while the password box may only show a mask, so a TextWatcher
 * and several setters must keep the two consistent. A receiver registered between onStart and
 * onStop refills the password box when another screen reports a password change for the typed
 * user.
 */
package com.cs.csgamesdk.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.csgamesdk.account.OnDialogListener;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.GameParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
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
import com.cs.csgamesdk.util.ACache;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.DateCompareUtil;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SensorManagerHelper;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.Util;

import rendavik.cs.com.rendavik.util.ToutiaoSDKUtil;

import java.util.List;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录窗口
 */

public class CSLogin extends BaseDialog {
    /**
     * Non-null only while registered; the null check in the register and unregister helpers relies
     * on this to avoid registering twice or unregistering a receiver that is not registered.
     */
    private ModifyPasswordReceiver modifyPasswordReceiver;

    private GameParams mGameParams;

    private EditText mEtUserName;// 用户名

    private EditText mEtPassword;// 密码

    private Button mBtnLogin;// 登陆按钮

    private TextView mTxtRegister;// 免费注册

    private ImageView mImgLoginMore;// 更多的账号登陆记录

    /**
     * Whatever the box holds is copied here by the watcher in setListener, so any later setText on
     * the password box also overwrites this value.
     */
    private String password;// 记住要登陆的密码，因为用户会选择账号记录作为登陆

    private RelativeLayout mRlayoutUserName;// 用户名所在的项

    private CSCallback<LoginResponse> mCallback;
    private TextView mTxtForgetPwd;// 忘记密码

    private TextView mMobileLogin;// 手机快速登陆

    private Account mLastLoginAccount;// 最后一次登陆的用户

    private TextView tv_auto_login; // 自动登录提示
    private TextView tv_remember_psw;//记住密码提示
    private CheckBox chxRememberPsw; //记住密码选项
    private CheckBox chxAutoLogin;  //自动登录选项

    /**
     * Kept separately from getContext() and used for preferences, toasts and the register dialog.
     */
    private Context mContext;
    public CSLogin(Context context) {
        super(context, 0.9f);
        mContext = context;
    }

    public void setCallback(CSCallback<LoginResponse> callback) {
        mCallback = callback;
    }

    /**
     * Read when the dialog is shown; if true, the show listener in setListener starts login() with
     * no user action.
     */
    private boolean mIsAutoLogin;// 是否自动登陆

    public void setIsAutoLogin(boolean isAutoLogin) {
        mIsAutoLogin = isAutoLogin;
    }

    /**
     * Passed to FloatMenuManager, and when true it also clears the "registered" preference each
     * time the float menu is shown.
     */
    private boolean isRegister = false;//是否是注册
    public void setIsRegister(boolean register) {
        isRegister = register;
    }



    /**
     * Dispatches on view ids looked up by resource name through ResourceUtil, so each branch only
     * matches if the layout declares a view with that exact name.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(getContext(),
                "btn_login_login")) { // 登陆
            login();
        } else if (v.getId() == ResourceUtil.getId(getContext(),
                "txt_register")) { // 注册
            accessRegister();
        } else if (v.getId() == ResourceUtil.getId(getContext(),
                "img_login_more")) { // 更多账号
            multiAccountShow();
        } else if (v.getId() == ResourceUtil.getId(getContext(),
                "txt_login_forget_password")) { // 忘记密码
            accessForgetPassword();
        } else if (v.getId() == ResourceUtil.getId(getContext(),
                "txt_login_phone")) { // 手机登录
            mobileLogin();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "tv_remember_psw")) {   //记住密码
            // Tapping the label flips the checkbox, which fires the checkbox listener and persists
            // the new state, exactly as a direct tap on the box would.
            chxRememberPsw.toggle();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "tv_auto_login")) {    //自动登录
            chxAutoLogin.toggle();
        }
    }

    /**
     * 手机登录
     */
    private void mobileLogin() {
        // Closes this dialog before opening the phone login dialog and passes the same callback
        // on, so the final result still reaches the original caller.
        this.dismiss();
        CSMobileLogin mobile = new CSMobileLogin(getContext());
        mobile.setCallback(mCallback);
        mobile.show();
    }

    /**
     * 登录其他账号，即点击登录框输入框的那个图片显示账号列表
     */
    private void multiAccountShow() {
        // Swaps the arrow to its up state; the dismiss listener below swaps it back whenever the
        // popup closes.
        mImgLoginMore.setImageResource(ResourceUtil.getDrawableId(getContext(),
                "cs_login_moreup"));
        MultiAccountPopupWindow pop = new MultiAccountPopupWindow(getContext(),
                mRlayoutUserName.getWidth());
        pop.setOnItemClickListener(new MultiAccountPopupWindow.OnItemClickListener() {

            @Override
            public void onItemClick(Account account) {
                if (account != null) {
                    mEtUserName.setText(account.getUserName());
                    // The mask must be set before the stored password is assigned, because setText
                    // runs the watcher, which would otherwise replace the real password with the
                    // asterisks.
                    mEtPassword.setText("*******");
                    password = account.getPassword();
                }
            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mImgLoginMore.setImageResource(ResourceUtil.getDrawableId(
                        getContext(), "cs_login_moredown"));
            }
        });
        pop.showAsDropDown(mRlayoutUserName);

    }

    public void setLastLoginAccount(Account lastLoginAccount) {
        this.mLastLoginAccount = lastLoginAccount;
    }

    /**
     * 访问忘记密码
     */
    private void accessForgetPassword() {
        // Passes the trimmed user name to the find-password screen, which may be empty when
        // nothing was typed.
        String username = mEtUserName.getText().toString().trim();
        Intent intent = new Intent();
        intent.setClass(getContext(), CSFindPasswordActivity.class);
        intent.putExtra("username", username);
        getContext().startActivity(intent);

    }

    /**
     * 访问注册
     */
    private void accessRegister() {
        // Uses mContext rather than getContext() to build the register dialog, and hands over
        // mCallback so registration reports to the same caller.
        this.dismiss();
        CSRegister register = new CSRegister(mContext);
        register.setCallback(mCallback);
        register.show();
    }


    /***
     * 登录
     *
     * @param context
     * @param userName 用户名
     * @param password 密码
     */
    public void login(final Context context, final String userName,
                      final String password) {
        // 获取参数
        String imei = DeviceManager.getInstance().getImei(context);// 获取imei

        // 手机型号
        String deviceModel = Build.MODEL;
        // 操作系统
        String os = "Android " + Build.VERSION.RELEASE;
        // 网络
        String netWorkType = NetWorkUtil.getNetworkType(context);
        String referer_ex = StatisticsManager.getReferer(context);
        StatisticsManager.getAdParam(context);
        AppUtil.getMetaValue(context, "app_id");
        // Sends the credentials together with device, network and game data as form parameters;
        // the parameters are built on every call, but the request only goes out when mGameParams
        // is set.
        RequestParams params = new RequestParams();
        params.put("do", "login");
        params.put("username", userName);
        params.put("password", password);
        params.put("return_json", "2");
        params.put("platform", 3);
        params.put("device_imei", imei);
        params.put("device_model", deviceModel);
        params.put("device_os", os);
        params.put("device_network", netWorkType);
        params.put("referer_ex", referer_ex);
        params.put("ad_param", "");
        params.put("referer_param", "");
        params.put("device_resolution", DevicesUtil.getDisplay(context));
        params.put("device_carrier", DevicesUtil.getCarrierType(context));
        params.put("sdkver", "v3.0.5");
        // A new random UUID is made for every attempt, so two logins never send the same value.
        params.put("uuid", UUID.randomUUID().toString());
        params.put("ver", DevicesUtil.getVersionName(context));
        params.put("client", "android");
        params.put("user_token","1");
         
        // When mGameParams is null no request is made and neither onSuccess nor onFailure of the
        // callback runs; the referer and game id fall back to empty strings when they are null.
        if (mGameParams != null) {
            params.put("referer", mGameParams.getReferer() == null ? ""
                    : mGameParams.getReferer());
            params.put("gid", mGameParams.getGameId() == null ? ""
                    : mGameParams.getGameId());


            // A persistent cookie store is attached before the post so cookies set by the login
            // response are kept; getCookieText reads them back from the same kind of store.
            PersistentCookieStore myCookieStore = new PersistentCookieStore(getContext());
            JHttpClient.setCookieStore(myCookieStore);
            JHttpClient.post(getContext(), "https://login.example/h5/login.php?",
                    params, LoginResponse.class,
                    new ProgressDataCallback<LoginResponse>(
                            new DefaultHttpProgress(context, "正在登录...")) {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              LoginResponse data) {
                            // A null body is treated as a network error, and the callback is not
                            // notified in that case.
                            if (data == null) {
                                Toast.makeText(mContext,"网络出错请稍后重试",Toast.LENGTH_LONG).show();
                            }else{
                                Log.e("tag", "登录成功返回数据：" + data.toString());
                                if (data.getStatus().equals(Constant.SUCCESS)) {
                                    ToutiaoSDKUtil.collectToutiaoLogin(userName);
                                    // Kept for bulletin(), which passes it to DateCompareUtil to
                                    // decide whether the notice is shown to this user.
                                    registerTime = data.getRegister_time();
                                    // The "user" preference stores the name the server returned,
                                    // saved before the response's user name is replaced by the
                                    // typed one.
                                    SharedPreferenceUtil.savePreference(mContext,"user",data.getUsername());
                                    SharedPreferenceUtil.savePreference(mContext,"sid",data.getSessionId());
                                    ACache.get(getContext()).put("float_close","1");
                                    if (mCallback != null) {
                                        // The caller gets the typed user name in the response; the
                                        // session id is cached and isLogined is set only when a
                                        // callback exists.
                                        data.setUsername(userName);
                                        cache.put("sessionId", data.getSessionId());
                                        CSGameSDK.isLogined = true;
                                        mCallback.onSuccess(100,
                                                data);
                                    }
                                    // The same account is written to two files; the first is what
                                    // initAccount reads back as the last login.
                                    CommonUtil.saveLoginAccount(context, userName,
                                            password, Constant.LOGIN_FILE);
                                    //维护一个登陆账户历史记录列表
                                    CommonUtil.saveLoginAccount(context, userName,
                                            password, Constant.LOGIN_HISTORY_FILE);
                                    cache.put("sign","2");

                                    // This dialog closes first, then the success dialog appears,
                                    // and three seconds later the float menu and the bulletin
                                    // follow.
                                    CSLogin.this.dismiss();
                                    login_success(context);
                                    //摇一摇显示悬浮菜单
                                    SensorManagerHelper sensorHelper = SensorManagerHelper.getInstance(context);
                                    // Every later shake of the device reopens the float menu
                                    // through floatMenuManager.
                                    sensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
                                        public void onShake() {

                                            System.out.println("shake");
                                            floatMenuManager();

                                        }
                                    });

                                } else {
                                    // A non-success status reports failure to the callback and
                                    // shows the server's msg text to the user.
                                    if (mCallback != null) {
                                        mCallback.onFailure();
                                    }
                                    CommonUtil.showMessage(context, data.getMsg());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Hands the stored cookies to Util.setCookies, then joins them as "name=value;" pairs. For
     * example, cookies a=1 and b with an empty value give "a=1;".
     */
    private String getCookieText() {

        PersistentCookieStore myCookieStore = new PersistentCookieStore(getContext());
        List<Cookie> cookies = myCookieStore.getCookies();
        L.d("","cookies.size() = " + cookies.size());
        Util.setCookies(cookies);
        for (Cookie cookie : cookies) {
            Log.d("", cookie.getName() + " = " + cookie.getValue());
        }
        StringBuffer sb = new StringBuffer();
        // Pairs whose name or value is empty are left out, so an empty store or all-empty cookies
        // give an empty string.
        for (int i = 0; i < cookies.size(); i++) {
            Cookie cookie = cookies.get(i);
            String cookieName = cookie.getName();
            String cookieValue = cookie.getValue();
            if (!TextUtils.isEmpty(cookieName)
                    && !TextUtils.isEmpty(cookieValue)) {
                sb.append(cookieName + "=");
                sb.append(cookieValue + ";");
            }
        }
        return sb.toString();
    }

    /**
     * Returns the height in pixels of the default display as reported by its DisplayMetrics.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }


    /**
     * Runs after the success dialog closes and on every shake, so with isRegister true the
     * "registered" preference is reset to false each time.
     */
    private void floatMenuManager() {
        if (isRegister) {
            SharedPreferenceUtil.savePreference(mContext, "registered", false);
        }
        FloatMenuManager floatMenuManager = FloatMenuManager.getInstance();
        floatMenuManager.setRegister(isRegister);
        floatMenuManager.showFloatMenu(getContext());
    }

    /**
     * Created during construction from the dialog's context; the login callback uses it for the
     * session id and the "sign" flag.
     */
    private ACache cache = ACache.get(getContext());

    private void login_success(Context context) {
        // Fills the shared username field that is declared beside the bulletin fields, and shows
        // the typed name in the success dialog.
        username = mEtUserName.getText().toString().trim();
        final Login_SuccessDialog login_success = new Login_SuccessDialog(getContext(), new OnDialogListener() {
            public void onImageClick(View v) {

            }
        }, username);
        login_success.show();
        // With both the duration and the interval at 3000 ms, onTick does nothing and onFinish
        // fires once after three seconds.
        CountDownTimer timer = new CountDownTimer(3000, 3000) {

            @Override
            public void onTick(long arg0) {
            }

            @Override
            public void onFinish() {
                // If the success dialog was already closed by then, the float menu and the
                // bulletin are not shown for this login.
                if (login_success.isShowing()) {
                    login_success.dismiss();
                    floatMenuManager();
                    bulletin();
                }

            }
        };
        timer.start();
    }

    /**
     * Shows a success dialog and closes it after one second if it is still open.
     */
    private void toast_success() {
        final Toast_SuccessDialog toast_success = new Toast_SuccessDialog(getContext(), new OnDialogListener() {
            public void onImageClick(View v) {

            }
        });
        toast_success.show();
        CountDownTimer timer = new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long arg0) {
            }

            @Override
            public void onFinish() {
                if (toast_success.isShowing()) {
                    toast_success.dismiss();
                }

            }
        };
        timer.start();
    }

    /**
     * Uses the password field rather than the box text, so a login chosen from history sends the
     * stored password and not the asterisk mask.
     */
    private void login() {
        String userName = mEtUserName.getText().toString().trim();
        login(getContext(), userName, this.password);
    }


    @Override
    protected void findViewById() {
        // Each view is found by its resource name; a missing name in the layout leaves the
        // matching field null.
        mEtUserName = (EditText) findViewById("et_login_username");
        mEtPassword = (EditText) findViewById("et_login_password");
        mBtnLogin = (Button) findViewById("btn_login_login");
        mTxtForgetPwd = (TextView) findViewById("txt_login_forget_password");
        mTxtRegister = (TextView) findViewById("txt_register");
        mImgLoginMore = (ImageView) findViewById("img_login_more");
        mMobileLogin = (TextView) findViewById("txt_login_phone");
        tv_auto_login = (TextView) findViewById("tv_auto_login");
        tv_remember_psw = (TextView) findViewById("tv_remember_psw");
        mRlayoutUserName = (RelativeLayout) findViewById("login_rlayout_username");
        chxRememberPsw = (CheckBox) findViewById("cbx_remember_psw");
        chxAutoLogin = (CheckBox) findViewById("cbx_auto_login");
    }

    @Override
    protected void processLogic() {
        // Reads the game parameters from CSGameSDK when the dialog is built; login() needs them to
        // be non-null before it will send a request.
        mGameParams = CSGameSDK.mGameParams;
        initAccount(mLastLoginAccount);
    }

    /**
     * An explicit account from setLastLoginAccount wins. Otherwise the last entry of the login
     * file is used, but only if it has a non-empty password; the recursion stops after one step
     * because that account is non-null.
     */
    private void initAccount(Account lastLoginAccount) {
        if (lastLoginAccount != null) {
            String userName = lastLoginAccount.getUserName();
            password = lastLoginAccount.getPassword();
            mEtUserName.setText(userName);
            mEtPassword.setText("*******");

        } else {
            Account account = CommonUtil
                    .getLastLoginAccount(Constant.LOGIN_FILE);
            if (account != null && !TextUtils.isEmpty(account.getPassword())) {
                initAccount(account);
            }
        }
    }

    @Override
    protected void setListener() {
        mBtnLogin.setOnClickListener(this);
        mTxtRegister.setOnClickListener(this);
        mImgLoginMore.setOnClickListener(this);
        mTxtForgetPwd.setOnClickListener(this);
        mMobileLogin.setOnClickListener(this);
        mEtPassword.setOnClickListener(this);
        // Keeps password equal to whatever the box holds, including a mask or an empty text set
        // from code.
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString();
            }
        });

        // Auto login waits until the dialog is shown, so the progress dialog and any later dismiss
        // act on a visible window.
        setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                if (mIsAutoLogin) {
                    login();
                }
            }
        });

        //是否记住密码勾选状态
        Boolean isRememberPsw = SharedPreferenceUtil.getPreference(mContext, "rememberPsw", false);
        Log.e("tag","忘记密码："+isRememberPsw);
        tv_auto_login.setOnClickListener(this);
        tv_remember_psw.setOnClickListener(this);
        chxRememberPsw.setChecked(isRememberPsw);
        // The watcher is already attached at this point, so clearing the box also clears the
        // stored password when remember-password is off.
        if (!isRememberPsw) {
            mEtPassword.setText("");
        }
        Boolean isAutoLogin = SharedPreferenceUtil.getPreference(mContext, "autoLogin", false);
        chxAutoLogin.setChecked(isAutoLogin);
        // Both checkboxes write their state to preferences on every change. These listeners are
        // set after setChecked, so loading the saved state does not write it back.
        chxRememberPsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferenceUtil.savePreference(mContext, "rememberPsw", true);
                } else {
                    SharedPreferenceUtil.savePreference(mContext, "rememberPsw", false);
                }
            }
        });
        chxAutoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferenceUtil.savePreference(mContext, "autoLogin", true);
                } else {
                    SharedPreferenceUtil.savePreference(mContext, "autoLogin", false);
                }
            }
        });
    }

    @Override
    protected void loadLayout() {
        // Loads the layout by resource name through the BaseDialog helper.
        setContentView("cs_h5_login");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver only listens while the dialog is started; onStop removes it again.
        registerModifyPasswordReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterModifyPasswordReceiver();
    }

    private void registerModifyPasswordReceiver() {
        if (this.modifyPasswordReceiver == null) {
            this.modifyPasswordReceiver = new ModifyPasswordReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Constant.MODIFY_PASSWORD_RECEIVER);
            // From API 33 on, the receiver is registered with RECEIVER_NOT_EXPORTED, so it only
            // gets broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(this.modifyPasswordReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(this.modifyPasswordReceiver, filter);
            }
        }
    }

    /**
     * Clears the reference after unregistering so the next onStart registers a new receiver.
     */
    private void unregisterModifyPasswordReceiver() {
        if (this.modifyPasswordReceiver != null) {
            getContext().unregisterReceiver(this.modifyPasswordReceiver);
            this.modifyPasswordReceiver = null;
        }
    }

    /**
     * Reacts only to the password-change action and only when its extras name the user currently
     * typed in the box.
     */
    class ModifyPasswordReceiver extends BroadcastReceiver {

        public static final String TAG = "BindPhoneReceiver";
        public void onReceive(Context context, Intent intent) {
            if ((intent != null) && (intent.getAction().equals(Constant.MODIFY_PASSWORD_RECEIVER))) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String modifyUserName = bundle.getString("userName");
                    String modifyPassword = bundle.getString("password");
                    String curUserName = mEtUserName.getText().toString().trim();
                    // Setting the box text also updates password through the watcher, so the next
                    // login sends the new password.
                    if(curUserName.equals(modifyUserName)){
                        mEtPassword.setText(modifyPassword);
                    }
                }
            }
        }
    }

    //游戏公告
    private String username,endTime,startTime,bulletintitle,bulletinext,bulletinurl,registerTime;
    /**
     * Asks the bulletin endpoint for this game's notices. When one is found, it shows a
     * CSBulletinDialog if DateCompareUtil accepts the start time, the end time and registerTime.
     */
    private void bulletin() {
        RequestParams data = new RequestParams();
        data.put("do", "filter_data");
        data.put("name", "安卓sdk分游戏公告");
        // Uses mGameParams without a null check; this method is only reached after a login
        // request, which was itself only sent when mGameParams was set.
        data.put("map[thumb]", mGameParams.getGameId());
        data.put("postfix", "android_sdk_notice");
        JHttpClient.post(Constant.BULLETIN, data, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null) {
                    String result = new String(bytes);
                    // A literal "[]" means there is no notice, and nothing is shown.
                    if (!result.equals("[]")) {
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            // Each pass overwrites the same fields, so after the loop they hold
                            // the last element; for three notices only the third can be shown.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject bulletinJson = jsonArray.optJSONObject(j);
                                bulletintitle = bulletinJson.optString("title");
                                bulletinurl = bulletinJson.optString("url");
                                bulletinext = bulletinJson.optString("ext4");
                                startTime = bulletinJson.optString("ext1");
                                endTime = bulletinJson.optString("ext2");
                                L.e("tag", startTime + "===" + endTime);
                            }
                            // A notice whose ext4 text is empty is never shown, whatever its dates
                            // are.
                            if (!bulletinext.equals("")) {
                                CSBulletinDialog bulletin = new CSBulletinDialog(getContext(), bulletintitle, bulletinurl, bulletinext);
                                if (DateCompareUtil.isShowBulletin(startTime, endTime,registerTime)) {
                                    bulletin.show();
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("tag", "报错:" + e.toString());
                        }
                    }
                } else {
                    // A body that is null shows a short toast, while an HTTP failure goes to
                    // onFailure, which does nothing.
                    Toast.makeText(getContext(), "获取公告失败", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Back reports failure to the callback on key down and then falls through to
                    // the normal key handling of the dialog.
                    if (mCallback != null) {
                        mCallback.onFailure();
                    }

                }
                break;

            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

}
