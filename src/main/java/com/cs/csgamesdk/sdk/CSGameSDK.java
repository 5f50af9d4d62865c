/*
 * Entry point of the game SDK, created lazily as a single shared instance that keeps the context
 * and game parameters in static fields. init must run before login or register, because
 * checkInitSDK throws when no parameters are stored. login chooses between replaying the last
 * saved account and showing a login dialog, based on the stored "autoLogin" and "LogoutTag"
 * preferences. Logout clears the static isLogined flag, and pay and logout refuse to run while
 * that flag is false. The report methods post signed parameters built from mGameParams and device
 * data, and pay opens a web page.
 */
package com.cs.csgamesdk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.Entrydata;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.entity.PayResponse;
import com.cs.csgamesdk.h5pay.H5PayParams;
import com.cs.csgamesdk.h5pay.RequestParamUtil;
import com.cs.csgamesdk.h5pay.WebViewActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.utils.CSMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.work.DataCallback;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.ui.AccountManagerFragment;
import com.cs.csgamesdk.util.ACache;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.LoginUtils;
import com.cs.csgamesdk.util.MD5;
import com.cs.csgamesdk.util.SensorManagerHelper;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.AutoLoginDialog;
import com.cs.csgamesdk.widget.CSLogin;
import com.cs.csgamesdk.widget.CSMobileLogin;
import com.cs.csgamesdk.widget.FloatMenuManager;

import cs.wexin.sdk.CSWXSDK;
import cs.wexin.sdk.WXLoginCallBack;
import cs.wexin.sdk.WXUserInfo;

import rendavik.cs.com.rendavik.util.ToutiaoSDKUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class CSGameSDK {
	
	/**
	 * Static and shared by every caller; init sets it, and login, setAutoLogin and onStop use it
	 * as the context for preferences.
	 */
	public static Context mContext;
	/**
	 * Stays null until init runs; checkInitSDK treats null as uninitialized, but the report
	 * methods read it without that check.
	 */
	public static GameParams mGameParams;
	private CSCallback<LoginResponse> autoLoginCallback;
	/**
	 * Name of the first APK entry starting with "META-INF/mtchannel", found by getChannel; it
	 * stays null when no such entry exists.
	 */
	String channelEntryName;
	/**
	 * Text after the first underscore of channelEntryName, e.g. "META-INF/mtchannel_abc_1" gives
	 * "abc_1"; it stays null when the name has no underscore.
	 */
	String channel;
	/**
	 * Read by logout, the logout listener and pay; the logout paths shown here only ever set it to
	 * false.
	 */
	public static boolean isLogined = false;
	/**
	 * Holds the callback from the most recent pay call, replacing any earlier one.
	 */
	public static CSCallback<PayResponse> paycallback;
	private String autoLoginChoice;
	private String sign;
	/**
	 * Holds the wrapper built by setOnLogoutListener, not the caller's callback itself.
	 */
	public static LogoutListener listener;
	public interface LogoutListener {
		public void onLogout();
	}

	/**
	 * No request is sent here; the stored listener posts the logout request only when its onLogout
	 * is invoked, and then notifies the caller.
	 */
	public void setOnLogoutListener(final Context context,
			final LogoutListener callback) {
		
		listener = new LogoutListener() {
			@Override
			public void onLogout() {
				if(!isLogined){
					Toast.makeText(context, "尚未登录", Toast.LENGTH_SHORT).show();
					return;
				}
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("do", "logout");
				params.put("return_json", "1");
				CSMasterAsyTask.newInstance().doPost(Constant.URL_LOGOUT,
						params, new CSMasterHttpCallBack() {
							@Override
							public void onResponse(String response) {
								// Storing LogoutTag makes the next login call show the dialog
								// instead of auto-login, until onStop clears the tag.
								isLogined = false;
								SharedPreferenceUtil.savePreference(mContext, "LogoutTag", true);
								callback.onLogout();
								
							}

							@Override
							public void onCancel() {
								// The caller is also notified on cancel, but isLogined and
								// LogoutTag are left unchanged.
								callback.onLogout();
							}
						});

			}
		};
	}

	/**
	 * Unlike the listener path, this does not set LogoutTag, so auto-login can still run on the
	 * next login call.
	 */
	public void logout(final Context context,
			final AccountManagerFragment.AccountManagerListener callback) {
		if(!isLogined){
			Toast.makeText(context, "尚未登录", Toast.LENGTH_SHORT).show();
			return;
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("do", "logout");
		params.put("return_json", "1");
		CSMasterAsyTask.newInstance().doPost(Constant.URL_LOGOUT, params,
				new CSMasterHttpCallBack() {
					@Override
					public void onResponse(String response) {
						isLogined = false;
						if(callback!=null){
							callback.onLogoutListener();
						}
						//卸载传感器
						SensorManagerHelper.getInstance(context);
						SensorManagerHelper.stop();
						//同时移除浮点
						FloatMenuManager.getInstance().hideFloatMenu();
					}

					@Override
					public void onCancel() {
					}
				});

	}

	private static CSGameSDK mCSGameSDK = null;

	private CSGameSDK() {}

	/**
	 * The instance is created lazily under a lock on the class, so concurrent first calls share
	 * one instance.
	 */
	public static CSGameSDK defaultSDK() {
		if (mCSGameSDK == null) {
			synchronized (CSGameSDK.class) {
				if (mCSGameSDK == null) {
					mCSGameSDK = new CSGameSDK();
				}
			}
		}
		return mCSGameSDK;
	}

	/**
	 * Decision example: autoLogin false shows the dialog; autoLogin true with LogoutTag true
	 * (logged out since the last onStop) shows the dialog; autoLogin true with LogoutTag false
	 * runs setAutoLogin.
	 */
	public void login(Context context, final CSCallback<LoginResponse> callback) {
		checkInitSDK();
		boolean isAutoLogin = SharedPreferenceUtil.getPreference(mContext, "autoLogin",false);
		if (isAutoLogin){
			Boolean logoutTag = SharedPreferenceUtil.getPreference(mContext, "LogoutTag",false);
			if(logoutTag){
				showLogin(context,callback);
			}else{
				setAutoLogin(callback);
			}
		}else{
			showLogin(context,callback);
		}
	}
	private void showLogin(Context context,final CSCallback<LoginResponse> callback){
		CSLogin login = new CSLogin(context);
		login.setCallback(callback);
		login.show();
	}

	/**
	 * Does not call checkInitSDK; after WeChat authorization it stores the marker, nickname and
	 * avatar URL, then logs in with the account and password carried in the WeChat user info.
	 */
	public void WXLogin(final Context context,
			final CSCallback<LoginResponse> callback) {
		CSWXSDK.getIntance().wxLogin(new WXLoginCallBack() {

			@Override
			public void onWxLoginSuccess(WXUserInfo user) {
				SharedPreferenceUtil.savePreference(context ,"wxtag","wx");
				SharedPreferenceUtil.savePreference(context ,"nickname",user.getNickname());
				SharedPreferenceUtil.savePreference(context ,"headimg",user.getHeadimgurl());
				LoginUtils.login(context, user.getAccount(),
						user.getPassword(), callback);
			}

		});

	}

	/**
	 * With a cached "sign", a "login" choice of "1" or no choice shows the login dialog, "2" shows
	 * AutoLoginDialog filled with the last account, and any other value shows nothing. Without
	 * "sign", the mobile login appears when there is no saved account or its password is empty.
	 */
	public void register(Activity context,final CSCallback<LoginResponse> callback) {
		checkInitSDK();
		Account account = CommonUtil.getLastLoginAccount(Constant.LOGIN_FILE);
		ACache aCache = ACache.get(context);
		autoLoginChoice = aCache.getAsString("login");
		sign = aCache.getAsString("sign");
		if (autoLoginChoice != null && sign != null) {
			L.e("item", autoLoginChoice);
			L.e("sign", sign);
		}
		if (sign != null) {
			if(autoLoginChoice != null){
				if (autoLoginChoice.equals("1")) {
					CSLogin login = new CSLogin(context);
					login.setCallback(callback);
					login.show();
				} else if (autoLoginChoice.equals("2")) {
					AutoLoginDialog autoLoginDialog = new AutoLoginDialog(context);
					autoLoginDialog.setLastLoginAccount(account);
					autoLoginDialog.setCallback(callback);
					autoLoginDialog.show();
					L.e("Demo用户自  动登录", "Demo用户自动登录");
				}
			}else{
				CSLogin login = new CSLogin(context);
				login.setCallback(callback);
				login.show();
			}
			

		} else {
			if (account == null
					|| TextUtils.isEmpty(account.getPassword())) {
				CSMobileLogin mblogin = new CSMobileLogin(
						context);
				mblogin.setCallback(callback);
				mblogin.show();
			} else {
				CSLogin login = new CSLogin(context);
				login.setCallback(callback);
				login.show();

			}

		}
	}

	/**
	 * Fails fast with an unchecked exception when init has not stored game parameters.
	 */
	private void checkInitSDK() {
		if (mGameParams == null) {
			throw new RuntimeException("请初始化SDK");
		}
	}
	/**
	 * 初始化
	 * @param context
	 * @param gameParams
	 */
	public void init(Context context, final GameParams gameParams) {
		// The channel is read before mGameParams is stored, so a referer taken from the channel
		// also reaches the cached "referer"; without a channel entry, the caller's referer is
		// kept.
		mContext = context;
		//读取安装包中的渠道号
		getChannel(context);
		if (channel != null) {
			gameParams.setReferer(channel);
		}
		//今日头条渠道号
		ToutiaoSDKUtil.initToutiao(context,channel);

		mGameParams = gameParams;
		
		//保存gameid到本地
		ACache aCache = ACache.get(context);
		// The cached ids and referer let code that only has a context read them back through
		// ACache.
		aCache.put("gameid",mGameParams.getGameId());
		aCache.put("game",mGameParams.getGame());
		aCache.put("referer",mGameParams.getReferer());
		
		if (mGameParams == null) {
			checkInitSDK();
		}
	}


	/**
	 * Shows the login dialog with the callback attached and, when an account is saved, logs in at
	 * once with the stored name and password.
	 */
	private void setAutoLogin(CSCallback<LoginResponse> callback) {
		boolean isAutoLogin = SharedPreferenceUtil.getPreference(mContext, "autoLogin",false);
		if (isAutoLogin) {
			Account account = CommonUtil.getLastLoginAccount(Constant.LOGIN_FILE);
			Log.e("tag", "自动登录不为空");
			CSLogin login = new CSLogin(mContext);
			login.show();
			login.setCallback(callback);
			if (account != null) { // no saved account: the login window stays for the user
				login.login(mContext, account.getUserName(),
						account.getPassword());
			}
		}

	}

	/**
	 * Scans the installed APK as a zip file; an IOException is only logged and leaves
	 * channelEntryName as it was. It returns the suffix or an empty string, but init relies on the
	 * channel field rather than the return value.
	 */
	private String getChannel(Context context) {
		String sourceDir;
		ApplicationInfo appinfo = context.getApplicationInfo();
		sourceDir = appinfo.sourceDir;
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();

			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String entryName = entry.getName();
				if (entryName.startsWith("META-INF/mtchannel")) {
					channelEntryName = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		String key = "";
		if (channelEntryName != null) {
			String[] split = channelEntryName.split("_");
			if(split!=null && split.length>=2){
				channel = channelEntryName.substring(split[0].length()+1);
				L.e("渠道号", channel);
				key = channelEntryName.substring(split[0].length()+1);
			}
			
		}
		return key;
	}
	
	public Account getLastLoginAccount() {
		Account lastLoginAccount = CommonUtil.getLastLoginAccount(Constant.LOGIN_FILE);
		return lastLoginAccount;
		
	}

	/**
	 * The data_active preference is saved only after a server response, so a failed or cancelled
	 * request is tried again on the next call.
	 */
	public void dataActive(Context context) {
		Boolean isDataActive = SharedPreferenceUtil.getPreference(context, "data_active", false);
		if(!isDataActive){
			active(context);
		}
	
	}
	/**
	 *  上报设备激活数据
	 */
	private void active(final Context context) {
		Log.e("tag", "激活");
		HashMap<String, Object> params = new HashMap<String, Object>();
		String time = System.currentTimeMillis()+"";
		// The first 10 digits of the millisecond time are Unix seconds, e.g. 1700000000123 gives
		// "1700000000"; this holds while the value has 13 digits.
		String timeSeconds = time.substring(0, 10);
		String referer = mGameParams.getReferer();
		String imei = DeviceManager.getInstance().getImei(context);
		String game = mGameParams.getGameId();
		String union = mGameParams.getUnion();
		params.put("do", "device_data");
		params.put("time", timeSeconds);
		params.put("union", union);
		// The sign is the MD5 of key, game id, IMEI, referer and seconds, joined in that order;
		// enterdata and paydata use the same order, and the seconds string matches the "time"
		// value.
		params.put("sign", MD5.getMD5(Constants.KEY+game+imei+referer+timeSeconds));
		params.put("game", mGameParams.getGameId());
		params.put("platform", 3);
		params.put("device_imei", imei);
		params.put("referer", referer);
		params.put("ad_param",mGameParams.getAd_param());
		params.put("device_model", DevicesUtil.getPhoneModel());
		params.put("device_resolution", DevicesUtil.getDisplay(context));
		params.put("device_os", DevicesUtil.getSysVersion());
		params.put("device_carrier", DevicesUtil.getCarrierType(context));
		params.put("device_network", DevicesUtil.buildNetworkState(context));
		
		CSMasterAsyTask.newInstance().doPost(Constant.DATA_ACTIVE,
				params, new CSMasterHttpCallBack() {

					@Override
					public void onResponse(String response) {
						Log.e("tag", "激活成功");
						SharedPreferenceUtil.savePreference(context, "data_active", true);
					}

					@Override
					public void onCancel() {
						
					}
				});
	}

	/**
	 * The context is unused; the id is written into the shared mGameParams, where enterdata and
	 * paydata read it as "_server".
	 */
	private void setServerId(Context context, String serverId) {
		mGameParams.setDeveloperServer(serverId);

	}

	/*
	 * 进入设备数据接口
	 */
	public void enterdata(final Context context, Entrydata entrydata) {
		// The server id must be stored first, because "_server" is read back from mGameParams. The
		// enter_data preference is set only for a JSON status of 0; other statuses and unparsable
		// responses leave it unchanged.
		setServerId(context, entrydata.getServerId());
		HashMap<String, Object> params = new HashMap<String, Object>();
		String time = System.currentTimeMillis()+"";
		String timeSeconds = time.substring(0, 10);
		String referer = mGameParams.getReferer();
        String imei = DeviceManager.getInstance().getImei(context);
        String game = mGameParams.getGameId();
		params.put("do", "enter_data");
		params.put("username", entrydata.getUsername());
		params.put("time",timeSeconds);
		params.put("sign", MD5.getMD5(Constants.KEY+game+imei+referer+timeSeconds));
		params.put("game", mGameParams.getGameId());
		params.put("platform", "3");
		params.put("device_imei", imei);
		params.put("referer", referer);
		params.put("_server", mGameParams.getDeveloperServer());
		Log.e("tag", "游戏服："+mGameParams.getDeveloperServer());
		params.put("ad_param", mGameParams.getAd_param());
		params.put("device_model", DevicesUtil.getPhoneModel());
		params.put("device_resolution", DevicesUtil.getDisplay(context));
		params.put("device_os", DevicesUtil.getSysVersion());
		params.put("device_carrier", DevicesUtil.getCarrierType(context));
		params.put("device_network", DevicesUtil.buildNetworkState(context));
		CSMasterAsyTask.newInstance().doPost(Constant.ENTER_DATA,
				params, new CSMasterHttpCallBack() {

					@Override
					public void onResponse(String response) {

						try {
							JSONObject jsonObject = new JSONObject(response);
							int status = jsonObject.getInt("status");
							//如果状态为0
							if(status == 0){
								SharedPreferenceUtil.savePreference(context, "enter_data", true);
								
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

	/*
	 * 充值设备接口要求
	 */
	private void paydata(final Context context, Entrydata entrydata,
			String pay_time, String order_id, String pay_way, String pay_money,
			String game_coin, String ip) {
		// Builds loopj RequestParams and sends them by GET rather than through CSMasterAsyTask.
		RequestParams params = new RequestParams();
		String time = System.currentTimeMillis()+"";
		String timeSeconds = time.substring(0, 10);
		String referer = mGameParams.getReferer();
        String imei = DeviceManager.getInstance().getImei(context);
        String game = mGameParams.getGameId();
		params.put("do", "payment");
		params.put("username", entrydata.getUsername());
		params.put("time",timeSeconds);
		params.put("sign", MD5.getMD5(Constants.KEY+game+imei+referer+timeSeconds));
		params.put("device_imei", imei);
		params.put("referer", referer);
		params.put("pay_time", pay_time);
		params.put("order_id", order_id);
		params.put("pay_way", pay_way);
		params.put("pay_money", pay_money);
		params.put("game_coin", game_coin);
		params.put("game", mGameParams.getGameId());
		if (mGameParams != null) {
			// 服务器标识
			String server = mGameParams.getDeveloperServer() == null ? ""
					: mGameParams.getDeveloperServer();
			params.put("_server", server);
			// Puts referer a second time, as an empty string instead of null, after the plain put
			// earlier.
			String refererOrEmpty = mGameParams.getReferer() == null ? ""
					: mGameParams.getReferer();
			params.put("referer", refererOrEmpty);
			
		}
		
		params.put("pay_ip",ip );
		// Both handlers are empty, so the outcome of the payment report is ignored.
		JHttpClient.get(Constant.PAY_DATA, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

					}

				});

	}
	
	public void loginCheck(final Context context, String sessionId, final CSCallback<String> callback) {
		RequestParams params = new RequestParams();
		// A null session id is sent as an empty string.
		String sid = sessionId == null ? "" : sessionId;
		// 将session_id转换为UTF-8编码
		try {
			// UTF-8 is a charset every Java platform must support, so the catch should not run.
			params.put("session_id", URLEncoder.encode(sid, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		
		JHttpClient.get(context, Constant.LOGIN_CHECK, params,
				String.class, new DataCallback<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data) {
						// With HTTP 200 and parsable JSON, the callback gets 200 and
						// LOGIN_ACCOUNT, which optString turns into an empty string when missing.
						// Parse errors, other statuses and request failures call onFailure, and a
						// null callback is skipped.
						if (statusCode == HttpStatus.SC_OK) {
							try {
								JSONObject jsonObject = new JSONObject(data);
								String loginAccount = jsonObject.optString("LOGIN_ACCOUNT");
								if(callback !=null){
									callback.onSuccess(200, loginAccount);
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
								if(callback !=null){
									callback.onFailure();
								}
							}
						} else {
							if(callback !=null){
								callback.onFailure();
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Exception error) {
						if(callback !=null){
							callback.onFailure();
						}
					}

					@Override
					public void onFinish() {
					}
				});
		
	}
	
	
	/**
	 * H5 pay
	 */
	public void pay(final Context context,H5PayParams payParams,final CSCallback<PayResponse> payCallback){
		// Checks only the login flag; without a login it shows a toast and returns without storing
		// the callback.
		if(!isLogined){
			Toast.makeText(context, "尚未登录", Toast.LENGTH_SHORT).show();
			return;
		}
		paycallback = payCallback;
		Map<String, Object> params = new HashMap<String, Object>();
		String url = "";
		String baseUrl = "";
			baseUrl = "https://pay.example/h5/pay.php?";
			
			params.put("event", "pay");
			params.put("gid", mGameParams.getGameId());
			params.put("username", payParams.getUsername());
			params.put("_sid", payParams.getZoneId());
			params.put("amount", payParams.getAmount());
			params.put("product", payParams.getProductName());
			params.put("extra_info", payParams.getExtra_info());
			// The prepared query is appended right after the trailing "?" of the base URL.
			url =  baseUrl+RequestParamUtil.prepareParam(params);
			
		Intent intent = new Intent(context,WebViewActivity.class);
		intent.putExtra("url", url);
		Log.e("tag","充值链接："+ url);
		context.startActivity(intent);
	}
	/**
	 * 重置注销标记
	 */
	public void onStop() {
		// Clearing LogoutTag lets the next login call auto-login again after the host has stopped.
		SharedPreferenceUtil.savePreference(mContext, "LogoutTag", false);
	}
	//今日头条resume
	public void onResume(Context context) {
		// Forwards the host's resume and pause to the Toutiao helper.
		ToutiaoSDKUtil.toutiaoResume(context);
	}
	//今日头条pause
	public void onPause(Context context) {
		ToutiaoSDKUtil.toutiaoPause(context);
	}

}
