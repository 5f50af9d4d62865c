/*
 * Runs the phone-number sign-in dialog. The user asks for an SMS code, then sends phone and code
 * to the register endpoint, which registers or signs in the account in one step. On success it
 * fills a LoginResponse for the caller's callback, caches the session id, derives and stores a
 * device-bound password, and shows short-lived success dialogs before the floating menu. With auto
 * login enabled, showing the dialog instead replays the remembered phone and password against the
 * login endpoint.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cs.csgamesdk.account.OnDialogListener;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.GameParams;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.cs.csgamesdk.http.progress.DefaultHttpProgress;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.http.utils.CSMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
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
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.MD5;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.Security;
import com.cs.csgamesdk.util.SensorManagerHelper;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.TimeCount;
import com.cs.csgamesdk.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：手机号码登录类
 */
public class CSMobileLogin extends BaseDialog{
	
	/**
	 * 结果回调接口
	 */
	private CSCallback<LoginResponse> mCallback;
	
	/**
	 * 是否自动执行登陆
	 */
	private boolean mIsAutoLogin;
	
	/**
	 * 上次登录的帐号
	 */
	private Account mLastLoginAccount;
	
	private EditText mEtValidate;
	private EditText mEtphoneNumber;
	private Button mBtnLogin;
	private Button mBtnValidateCode;
	private TextView mLogin;
	private TextView mAgreement;
	private GameParams mGameParams;//SDK初始化传递的参数
	/**
	 * Built from the dialog context when the dialog is constructed; receives the sessionId, sign
	 * and cookie entries written after successful sign-ins.
	 */
	private ACache mCache = ACache.get(getContext());
	private String etcode;
	/**
	 * password receives the value derived in autoLogin; lastLoginPassword comes from the
	 * remembered account and is the value login sends.
	 */
	private String password,lastLoginPassword;
	/**
	 * device_imei and signTime are written by mobileLogin just before buildSign reads them, so the
	 * signature covers the same values sent as device_imei and time.
	 */
	private String device_imei;
	private String signTime;
	
	public CSMobileLogin(Context context) {
		super(context, 0.9f);
	}

	public void setCallback(CSCallback<LoginResponse> callback) {
		this.mCallback = callback;
	}

	/**
	 * Set this before show, because the show listener reads it when the dialog appears.
	 */
	public void setIsAutoLogin(boolean isAutoLogin) {
		this.mIsAutoLogin = isAutoLogin;
	}
	
	
	@Override
	public void onClick(View v) {
		
		// View ids are looked up by resource name on every click, so each branch matches the
		// widget with that name in the inflated layout.
		if (v.getId() == ResourceUtil.getId(getContext(), "btn_login_phone")) {//手机登录按钮
			mobileLogin();
		}else if (v.getId()==ResourceUtil.getId(getContext(), "txt_login_forget_code")) {//获取验证码
			getValidateCode();
		}else if (v.getId()==ResourceUtil.getId(getContext(), "txt_login")) {//用户名登录按钮
			acLogin();
		}else if (v.getId()==ResourceUtil.getId(getContext(), "txt_login_register")) {
			Intent intent = new Intent();
			intent.setClass(getContext(), AgreementWebView.class);
			getContext().startActivity(intent);
		}
	}
	
	/**
	 * 再次进行账号密码登录
	 */
	private void acLogin() {
		// The same callback is handed to CSLogin, so the caller still gets its result through it
		// from the username dialog.
		this.dismiss();
		CSLogin csLogin = new CSLogin(getContext());
		csLogin.setCallback(mCallback);
		csLogin.show();		
	}
	
	/**
	 * 获取验证码
	 */
	private void getValidateCode() {
		// The 60-second countdown, ticking once a second, starts before the request and before any
		// check of the phone box, so an empty number still locks the button and is sent as it is.
		final TimeCount timeCount = new TimeCount(60000, 1000, mBtnValidateCode);
		timeCount.start();
		 String phoneNumber=mEtphoneNumber.getText().toString().trim();//获取电话号码
		 HashMap<String, Object> params=new HashMap<String, Object>();
		 params.put("LOGIN_ACCOUNT", phoneNumber);//登录账号，用户名/手机号
		 params.put("cellphone", "1");//手机号类型
		 params.put("return_json", "2");//返回内容的方式
		 params.put("send_captcha", "send");//发送验证码
		 params.put("client", "1");//客户端类型
		 String url="https://h5.sdk.example/h5/register.php";
		 CSMasterAsyTask.newInstance().doPost(url, params, new CSMasterHttpCallBack() {
			
			@Override
			public void onResponse(String response) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					int status=jsonObject.getInt("status");
					// Status 0 means the code was sent, and the countdown keeps running. Any other
					// status stops it early so the user can ask again.
					if (status==0) {
						mBtnValidateCode.setText(jsonObject.getString("msg"));//显示返回的提示
						
					}else{
						timeCount.cancel();//停止该定时器
						timeCount.onFinish();//按钮恢复可点，可重新获取
						mBtnValidateCode.setText(jsonObject.getString("msg"));//显示返回的提示
						CommonUtil.showMessage(getContext(),jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onCancel() {
			}
		});
	}
	
	/**
	 * 手机号登录
	 */
	private void mobileLogin() {
		// The tag is set on every press, even when the code box is empty and nothing is sent.
		Constant.REGISTER_TAG=2;
		//处理登录逻辑
		String validateCode=mEtValidate.getText().toString().trim();
		 String deviceModel=Build.MODEL;
		 String os="Android "+Build.VERSION.RELEASE;
		 String netWorkType=NetWorkUtil.getNetworkType(getContext());
		 String referer_ex=StatisticsManager.getReferer(getContext());
		 String ad_param=StatisticsManager.getAdParam(getContext());
		 String appId=AppUtil.getMetaValue(getContext(), "app_id");
		// Only an empty code is rejected here; the phone number is sent without local checks.
		if (TextUtils.isEmpty(validateCode)) {
			CommonUtil.showMessage(getContext(), "请输入验证码");
		}else {
			String etphoneNumber=mEtphoneNumber.getText().toString().trim();//获取电话号码
			
			device_imei=CommonUtil.getMobileIMIE(getContext());
			
			 // The millisecond clock is cut to its first 10 digits, which gives whole seconds:
			 // 1234567890123 ms becomes "1234567890".
			 signTime=""+System.currentTimeMillis();
			 signTime=signTime.substring(0,10);
			 HashMap<String, Object> params=new HashMap<String, Object>();
			 params.put("do", "register");
			 params.put("cellphone", "1");//手机号类型
			 params.put("return_json", "2");//返回内容的方式
			 params.put("device_imei", device_imei);//设备号
			 params.put("LOGIN_ACCOUNT", etphoneNumber);//登录账号，用户名/手机号
			 params.put("captcha", validateCode);//验证码
			 params.put("is_ajax", "1");
			 params.put("register", "1");
			 params.put("client", "1");//客户端类型
			 params.put("platform", "3");//平台
			 params.put("uuid", UUID.randomUUID().toString());
			 params.put("ver", DevicesUtil.getVersionName(getContext()));//版本
			 params.put("sdkver", "v3.0.5");
			 params.put("device_model", deviceModel);//机型
			 params.put("device_os", os);//操作系统
			 params.put("device_network", netWorkType);//网络类型
			 params.put("referer_ex", referer_ex);
			 params.put("ad_param", ad_param);//广告参数
			 params.put("app_id", appId);
			 params.put("client", "android");
			 params.put("time", signTime);
			 // buildSign reads the device_imei and signTime fields rather than this map, so it
			 // must run after both are assigned above.
			 params.put("sign", buildSign());
			 // Without game params, referer and gid are left out of the request, while buildSign
			 // still signs with empty strings in their place.
			 if (mGameParams != null){
				 params.put("referer", mGameParams.getReferer() == null ? "" : mGameParams.getReferer());//渠道信息
				 params.put("gid", mGameParams.getGameId() == null ? "" : mGameParams.getGameId());//游戏id
				 
			 }
			 String url="https://h5.sdk.example/h5/register.php";
			 CSMasterAsyTask.newInstance().doPost(url, params, new CSMasterHttpCallBack() {
				
				@Override
				public void onResponse(String response) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response);
						int status=jsonObject.getInt("status");
						// The response fields are read only when a callback exists. If one of them
						// is missing, the JSONException catch ends the handler before the dialog
						// is dismissed.
						if (status==0) {//注册成功
							if (mCallback != null){
								LoginResponse loginResponse = new LoginResponse();
								loginResponse.setUsername(jsonObject.getString("username"));
								loginResponse.setSessionId(jsonObject.getString("session_id"));
								loginResponse.setTimestamp(jsonObject.getString("timestamp"));
								loginResponse.setToken(jsonObject.getString("token"));	
								loginResponse.setRegister_time(jsonObject.getString("register_time"));//注册时间
								mCache.put("sessionId", jsonObject.getString("session_id"));//保存sessionId
								SharedPreferenceUtil.savePreference(getContext(), "user", "");
								CSGameSDK.isLogined = true;
								mCallback.onSuccess(100, loginResponse);
							}else{
								L.e("sin", "----------");							
							}
							
							// These steps run even with no callback. autoLogin fetches a server
							// timestamp in the background, the dialog closes, and the two success
							// dialogs appear.
							ACache.get(getContext()).put("sign", "1");
							autoLogin();
							dismiss();
							login_success();
							toast_success();
							SensorManagerHelper sensorManagerHelper = SensorManagerHelper.getInstance(getContext());
							// After this, shaking the device reopens the floating menu.
							sensorManagerHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
								
								@Override
								public void onShake() {
									System.out.println("shake");
									floatMenuManager();
								}
							});							
						}else{
							// A non-zero status reports failure to the caller and shows the server
							// message; the dialog stays open for another try.
							if (mCallback != null){
								mCallback.onFailure();								
							}
							CommonUtil.showMessage(getContext(), jsonObject.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void onCancel() {
				}
			});
		}
	}
	
	/**
	 * 处理游戏内浮层相关逻辑
	 */
	private void floatMenuManager() {
		FloatMenuManager instance = FloatMenuManager.getInstance();
		instance.setRegister(false);
		instance.showFloatMenu(getContext());
	}
	
	/**
	 * 显示登录成功的对话框
	 */
	private void login_success() {
		String userName=mEtphoneNumber.getText().toString().trim();
		final Login_SuccessDialog login_success = new Login_SuccessDialog(getContext(),
				new OnDialogListener() {
					
					@Override
					public void onImageClick(View v) {
					}
				},userName);
		login_success.show();
		// A single 3-second tick. If the welcome dialog is still open at the end, it is closed and
		// the floating menu is shown; if the user already closed it, neither happens here.
		CountDownTimer countDownTimer = new CountDownTimer(3000, 3000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}
			
			@Override
			public void onFinish() {
				if (login_success.isShowing()) {
					login_success.dismiss();
					floatMenuManager();
				}
			}
		};
		countDownTimer.start();
	}
	/**
	 * 显示成功提示的对话框
	 */
	private void toast_success() {
		final Toast_SuccessDialog toast_success = new Toast_SuccessDialog(getContext(),
				new OnDialogListener() {
					
					@Override
					public void onImageClick(View v) {
					}
				});
		toast_success.show();
		// After one second the toast dialog is closed only if it is still showing.
		CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}
			
			@Override
			public void onFinish() {
				if (toast_success.isShowing()) {
					toast_success.dismiss();
				}
			}
		};
		countDownTimer.start();
	}

	@Override
	protected void findViewById() {
		mEtValidate = (EditText) findViewById("et_login_code");
		mEtphoneNumber = (EditText) findViewById("et_login_phone");
		mBtnLogin = (Button) findViewById("btn_login_phone");
		mBtnValidateCode = (Button) findViewById("txt_login_forget_code");
		mLogin = (TextView) findViewById("txt_login");
		mAgreement = (TextView) findViewById("txt_login_register");
		mLogin.setText("用户名登录");
	}

	@Override
	protected void processLogic() {
		// Game params come from the SDK's static field at this point and may be null, which
		// mobileLogin and buildSign both allow for.
		mGameParams = CSGameSDK.mGameParams;
		initAccount(mLastLoginAccount);
	}

	/**
	 * An account passed in takes priority; otherwise the last account stored under the mobile
	 * login file is used. The recursive call gets a non-null account, so it recurses at most once.
	 * With neither, the phone box stays empty and lastLoginPassword stays null.
	 */
	private void initAccount(Account lastLoginAccount) {
		if (lastLoginAccount != null){
			String userName = lastLoginAccount.getUserName();
			lastLoginPassword=lastLoginAccount.getPassword();
			mEtphoneNumber.setText(userName);
			
		}else{
			//获取登陆历史
			Account account = CommonUtil.getLastLoginAccount(Constant.MOBILE_LOGIN_FILE);
			if (account != null){
				initAccount(account);
			}
		}
	}

	@Override
	protected void setListener() {
		mBtnLogin.setOnClickListener(this);
		mBtnValidateCode.setOnClickListener(this);
		mLogin.setOnClickListener(this);
		mAgreement.setOnClickListener(this);
		mEtValidate.setOnClickListener(this);
		mEtValidate.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				etcode = s.toString();
			}
		});
		
		// Auto login runs on each show, using the prefilled phone number and lastLoginPassword, so
		// setLastLoginAccount and setIsAutoLogin must be called before show.
		setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				if (mIsAutoLogin) {
					login();//处理登陆的逻辑
				}
			}
		});
	}

	/**
	 * 自动登录
	 */
	private void autoLogin() {
		// The number is captured now because the response arrives after the dialog has been
		// dismissed.
		final String phoneNumber=mEtphoneNumber.getText().toString().trim();//获取电话号码
		 String url="https://h5.sdk.example/h5/api/timestamp.php";
		 JHttpClient.get(url, null,new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					   String responseString) {
				String device_imei=CommonUtil.getMobileIMIE(getContext());
				String key="YOUR_ENCRYPT_KEY";
				// Device id and server timestamp are joined with a bar, so "abc" and "123" give
				// "abc|123"; that text is then encrypted into the password.
				String plainText=device_imei+"|"+responseString;
				password=Security.encrypt(plainText, key);//计算得到的密码
				// Phone and derived password go to three files. The mobile login file is the one
				// initAccount reads when no account is supplied. On a failed timestamp request
				// nothing is saved.
				CommonUtil.saveLoginAccount(getContext(), phoneNumber, password,Constant.LOGIN_FILE);
				CommonUtil.saveLoginAccount(getContext(), phoneNumber, password,Constant.MOBILE_LOGIN_FILE);
				CommonUtil.saveLoginAccount(getContext(), phoneNumber, password,Constant.LOGIN_HISTORY_FILE);//登录成功保存账号
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				
			}
		});
		
	}

	

	/**
	 * 注册用户自动登录
	 */
	private void login() {
		final String phoneNumber=mEtphoneNumber.getText().toString().trim();//获取电话号码
		String device_imei=CommonUtil.getMobileIMIE(getContext());
		// Unlike mobileLogin, this is a GET carrying username and password with no signature.
		RequestParams params = new RequestParams();
		params.put("do", "login");
		params.put("return_json", "1");
		params.put("device_imei", device_imei);
		params.put("username", phoneNumber);
		params.put("client", "android");
		params.put("password", lastLoginPassword);
		
		// A persistent cookie store is set on the shared client before the request, so cookies
		// from the login response are kept and getCookieText can read them back.
		PersistentCookieStore myCookieStore = new PersistentCookieStore(getContext());
		 JHttpClient.setCookieStore(myCookieStore);
		 String url="https://h5.sdk.example/h5/login.php?";
		 JHttpClient.get(getContext(), url, params, LoginResponse.class,
	                new ProgressDataCallback<LoginResponse>(new DefaultHttpProgress(getContext(), "正在登录...")){

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								LoginResponse data) {
							L.e("返回码", data.getStatus());
						// The status is compared as a string with Constant.SUCCESS. sessionId is
						// cached only when a callback exists, but sign and cookie are cached on
						// every success.
						if (data.getStatus().equals(Constant.SUCCESS)) {//成功
							if (mCallback != null){
								data.setUsername(phoneNumber);
								mCallback.onSuccess(100, data);
								mCache.put("sessionId", data.getSessionId());
							}
							mCache.put("sign", "1");
							mCache.put("cookie", getCookieText());	
							dismiss();
							login_success();
							toast_success();
						
						}else{
							// On failure the message is shown and the dialog stays open; the
							// callback is not told.
							CommonUtil.showMessage(getContext(), data.getMsg());
						}
						
					}
						
                	
                });
		 
         Log.e("tag", "手机号自动登录http://login.sdk-cn.example/login.php?");
	}
	
	/**
	 * Reads the kept cookies through a new store and passes the whole list to Util.setCookies.
	 * Only cookies with a non-empty name and value are joined as name=value; pairs, so a=1,
	 * b=(empty), c=3 gives "a=1;c=3;" and no cookies gives "".
	 */
	private String getCookieText() {
		PersistentCookieStore myCookieStore = new PersistentCookieStore(getContext());
		List<Cookie> cookies = myCookieStore.getCookies();
		L.d("", "cookies.size() = " + cookies.size());
		Util.setCookies(cookies);
		for (Cookie cookie : cookies) {
			Log.d("", cookie.getName());
		}

		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < cookies.size(); i++) {
			Cookie cookie = cookies.get(i);
			String name = cookie.getName();
			String value = cookie.getValue();
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)){
				buffer.append(name + "=");
				buffer.append(value + ";");
			}
		}
		return buffer.toString();
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_h5_login_phone");
	}

	public void setLastLoginAccount(Account lastLoginAccount) {
		this.mLastLoginAccount = lastLoginAccount;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first reports failure to the caller, then falls through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (mCallback != null) {
				mCallback.onFailure();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 生成签名
	 * @return
	 */
	private String buildSign() {
		String key = "YOUR_SIGN_KEY";
		String gameId = mGameParams == null ? "" : mGameParams.getGameId();
		String referer = mGameParams == null ? "" : mGameParams.getReferer();
		Log.e("tag", "签名：gameId="+gameId+",deviceId="+device_imei+",channelId="+referer+",signTime="+signTime);
		// The MD5 covers key, game id, device id, referer and signTime joined in that order with
		// no separators.
		return MD5.getMD5(key + gameId + device_imei + referer + signTime);
		
	}
}
