/*
 * Registration dialog that collects a user name and password, can fill in random credentials, and
 * posts a signed registration request. processLogic captures the SDK game parameters and fills the
 * form. register masks listed words in the name, validates the pair, and builds request fields
 * from device data with an MD5 sign from buildSign before posting them. On a success status it
 * screenshots the dialog, stores the account and opens CSLogin with auto-login. Every dialog
 * opened from here receives the caller's callback.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.http.utils.CSMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.utils.NetWorkUtil;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.StatisticsManager;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.MD5;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.ScreenUtils;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import rendavik.cs.com.rendavik.util.ToutiaoSDKUtil;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CSRegister extends BaseDialog {

	private Context mContext = null;
	private EditText mEtUserName;
	private EditText mEtPassword;
	private Button mBtnRegister;
	private TextView mTxtBackLogin;
	private TextView mAgreement;
	/**
	 * Set only after a successful registration, then handed to the login dialog for auto-login.
	 */
	private Account mLastRegisterAccount;
	private CSCallback<LoginResponse> mCallback;
	private String imei;
	private CheckBox check_box;
	/**
	 * Second-resolution timestamp that register writes just before buildSign reads it, so the sent
	 * time and the signed time are the same value.
	 */
	private String signTime;
	/**
	 * Prefix of the text hashed in buildSign; it is never put into the request fields.
	 */
	private final String key = "YOUR_SIGN_KEY";
	/**
	 * Tracks which transformation the check box last applied, separate from the CheckBox's own
	 * checked state; it starts false, so the first click masks the password.
	 */
	private boolean isChecked=false;
	private ImageView imgClear;
	private TextView tvGenerateAccount;
	/**
	 * Assigned only in processLogic; while it is null the request leaves out referer and gameid,
	 * and buildSign hashes empty text in their place.
	 */
	private GameParams mGameParams;

	public CSRegister(Context context) {
		super(context, 0.9f);
		mContext = context;
	}

	public void setCallback(CSCallback<LoginResponse> callback) {
		this.mCallback = callback;
	}

	@Override
	public void onClick(View v) {
		// Each branch compares against an id that ResourceUtil resolves by name at call time.
		if (v.getId() == ResourceUtil
				.getId(getContext(), "btn_register_register")) {
			register();
		} else if (v.getId() == ResourceUtil.getId(getContext(),
				"txt_login_phone")) {
			// This link returns to the account login dialog, not the mobile one, with no account
			// and no auto-login.
			backLogin(false, null);
		} else if (v.getId() == ResourceUtil.getId(getContext(),
				"txt_register_jq_protocol")) {
			showNoticeDialog();
		} else if (v.getId() == ResourceUtil.getId(getContext(),
				"txt_register_back_login")) {
			// Opens the same agreement page as showNoticeDialog.
			Intent intent = new Intent();
			intent.setClass(getContext(), AgreementWebView.class);
			getContext().startActivity(intent);
		}else if(v.getId()==ResourceUtil.getId(getContext(), "check_box")){
			// Clicks alternate: the first masks the password, the next shows it as plain text, and
			// so on.
			if(!isChecked){
				mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				isChecked=true;
			}else{
				mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				isChecked=false;
			}
		}else if(v.getId()==ResourceUtil.getId(getContext(), "img_clear")){
			mEtUserName.setText(" ");
		}else if(v.getId()==ResourceUtil.getId(getContext(), "tv_generate_account")){
			// Regenerates a random name and a six-digit password, replacing whatever was typed.
			processLogic();
		}
	}

	private void showNoticeDialog() {
		Intent intent = new Intent();
		intent.setClass(getContext(), AgreementWebView.class);
		getContext().startActivity(intent);
	}

	/**
	 * 返回到手机登录界面
	 * 
	 * @param autoLogin
	 *            是否自动登录
	 * @param account
	 *            账号
	 */
	private void backMobileLogin(boolean autoLogin, Account account) {
		// Dismisses this dialog before showing CSMobileLogin and forwards the same callback, so
		// the caller still receives the final result.
		dismiss();
		CSMobileLogin mobileLogin = new CSMobileLogin(getContext());
		mobileLogin.setCallback(mCallback);
		mobileLogin.show();
	}

	private void backLogin(boolean autoLogin, Account account) {
		//从本地存储获取是否注册
		Boolean register = SharedPreferenceUtil.getPreference(mContext, "registered", true);
		dismiss();
		CSLogin login = new CSLogin(getContext());
		login.setIsAutoLogin(autoLogin);
		login.setCallback(mCallback);
		login.setIsRegister(register);
		login.setLastLoginAccount(account);
		login.show();
	}

	private void register() {
		// Global tag that is set on every attempt, including ones rejected by the checks below.
		Constant.REGISTER_TAG = 2;
		final String userName = mEtUserName.getText().toString().trim();
		// The name is rejected if it is empty after trimming or if any single character falls in
		// U+4E00 to U+9FA5.
		if(TextUtils.isEmpty(userName)||isContainChinese(userName)){
			Toast.makeText(mContext, "用户名不能为空或不能包含中文", Toast.LENGTH_LONG).show();
			return;
		}
		// Masks the listed substrings case-sensitively, in chained order, so earlier replacements
		// change what later ones see. For example, "urban-rivals" becomes "*****-rivals" after
		// "urban", then "*****-****" after "rivals", and the full pattern is passed over. A mask
		// need not match the length of its text, so the name can change length. The masked name is
		// kept rather than rejected.
		String filteredName=userName.replace("fuck","****").replace("AIDS","****")
				.replace("aids","****").replace("Aids","****")
				.replace("DICK","****").replace("dick","****")
				.replace("Dick","****").replace("penis","****")
				.replace("sex","***").replace("SM","**")
				.replace("urban","*****").replace("cao","***")
				.replace("TMD","***").replace("urban-rivals","****")
				.replace("rivals","****").replace("UR","**")
				.replace("ur","**").replace("bt","**").replace("butthead","****")
				.replace("butthole","****").replace("cctv","****")
				.replace("CCTV","****").replace("@sshole","****")
				.replace("a$$hole","****").replace("a$shole","****")
				.replace("Admin","****").replace("as$hole","****")
				.replace("ASS","**").replace("asshole","****")
				.replace("bastard","****").replace("bbscity","****")
				.replace("beijingspring","****").replace("bignews","****")
				.replace("bitch","****").replace("Bitch","****")
				.replace("bjzc","****").replace("boxun","****")
				.replace("chengmingmag","****").replace("chinesenewsweek","****")
				.replace("cunt","****").replace("dajiyuan","****")
				.replace("damm","****").replace("damn","****")
				.replace("dick","****").replace("Dick","****")
				.replace("DICK","****").replace("epochtimes","****")
				.replace("F.L.G","***").replace("falun","****")
				.replace("fawanghuihui","****").replace("fgmtv","****")
				.replace("flg","***").replace("FLG","***")
				.replace("fofg","****").replace("fosaon","****")
				.replace("fu(","***").replace("fuc","***")
				.replace("Fuck","****").replace("FUCK","****")
				.replace("FUCKYOU","****").replace("fuckyou","****")
				.replace("fuk","***").replace(",fv(","**")
				.replace("fvc","***").replace("gamemaster","****")
				.replace("GAMEMASTER","****").replace("gameMASTER","****")
				.replace("GAMEmaster","****").replace("ＧＡＭＥ　ｍａｓｔｅｒ","****")
				.replace("ｇａｍｅ　ＭＡＳＴＥＲ","****").replace("ＧＡＭＥ　ＭＡＳＴＥＲ","****")
				.replace("ｇａｍｅ　ｍａｓｔｅｒ","****").replace("GameMaste","****")
				.replace("GameMaster","****").replace("GAMEMASTER","****")
				.replace("gc365","****").replace("globalrescue","****")
				.replace("Gm","**").replace("gM","**").replace("gm","**")
				.replace("minghui","****").replace("mingpaonews","****")
				.replace("minhui","****").replace("NMD","**")
				.replace("NND","***").replace("nnd","***")
				.replace("on9","***").replace("ON9","***")
				.replace("orgasmus","****").replace("T.M.D","****")
				.replace("JB","**").replace("jb","**")
				.replace("peacehall","****").replace("penis","****")
				.replace("phuc","****").replace("piss","****")
				.replace("PUSSY","****").replace("pussy","****")
				.replace("renminbao","****").replace("ri","**")
				.replace("SB","**").replace("sb","**")
				.replace("screw","****").replace("secretchina","****")
				.replace("sega","****").replace("sex","****")
				.replace("sf","****").replace("sh!t","****")
				.replace("shengda","****").replace("SHIT","****")
				.replace("shit","****").replace("shyt","****")
				.replace("SM","**").replace("snatch","****")
				.replace("soundofhope","****").replace("SUCK","****")
				.replace("suck","****").replace("Suck","****")
				.replace("TMD","****").replace("tmd","***")
				.replace("TNND","****").replace("tnnd","****")
				.replace("WG","**").replace("wg","**")
				.replace("WG","**").replace("Wg","**")
				.replace("wG","**").replace("wg","**")
				.replace("xinguangming","****").replace("xinsheng","****")
				.replace("yuanming","****").replace("zhengjian","****")
				.replace("zhengqing","****").replace("zhengwunet","****")
				.replace("zhongguohun","****").replace("j8","**")
				.replace("NPC","***");
		System.out.println(filteredName);
		// Writes the masked name back into the field, so the user sees, and the later screenshot
		// captures, the name that is actually registered.
		mEtUserName.setText(filteredName);
		final String password = mEtPassword.getText().toString().trim();
		// Kept in a field because buildSign reads it.
		imei = DeviceManager.getInstance().getImei(getContext());
		String device_model = Build.MODEL; // 设备型号
		String device_os = "Android " + Build.VERSION.RELEASE; // 操作系统
		String device_network = NetWorkUtil.getNetworkType(getContext()); // 设备网络类型
		String referer_ex = StatisticsManager.getReferer(getContext()); // 额外渠道号
		String ad_param = StatisticsManager.getAdParam(getContext()); // 广告参数

		String app_id = AppUtil.getMetaValue(getContext(), "app_id");

		// Validation runs on the masked name, so masking can decide whether the pair passes; when
		// the check returns false, no request is sent.
		boolean validatePass = CommonUtil.checkFormat(getContext(), filteredName,
				password);
		if (validatePass) {
			// Keeps the first 10 digits of the 13-digit millisecond count, which gives whole
			// seconds; for example, 1234567890123 becomes "1234567890".
			signTime = String.valueOf(System.currentTimeMillis()).substring(0, 10);
			Map<String, Object> params = new HashMap<>();
			params.put("do", "register");
			params.put("LOGIN_ACCOUNT", filteredName);
			params.put("PASSWORD", password);
			params.put("PASSWORD1", password);
			params.put("return_json", "1");
			params.put("platform", "3");
			params.put("device_imei", imei);
			params.put("device_model", device_model);
			params.put("device_os", device_os);
			params.put("device_network", device_network);
			params.put("referer_ex", referer_ex);
			params.put("ad_param", ad_param);
			params.put("referer_param", "");
			// A new random UUID is generated for every attempt.
			params.put("uuid", UUID.randomUUID().toString());
			params.put("ver", DevicesUtil.getVersionName(mContext));
			params.put("sdkver", "v3.0.5");
			params.put("device_resolution",
					DevicesUtil.getDisplay(mContext));
			params.put("is_ajax", "1");
			params.put("register", "1");
			params.put("client", "1");
			params.put("device_carrier",
					DevicesUtil.getCarrierType(mContext));
			params.put("time", signTime);
			// signTime and imei must already be set above, because the sign covers both.
			params.put("sign", buildSign());
			// The referer and gameid fields are only added when game parameters were captured;
			// buildSign covers these values either way.
			if(mGameParams!=null){
				params.put("referer", mGameParams.getReferer() == null ? "" : mGameParams.getReferer());
				params.put("gameid", mGameParams.getGameId() == null ? "" : mGameParams.getGameId());
			}
			// 日志中不输出密码
			Map<String, Object> logParams = new HashMap<>(params);
			// Only the copy is trimmed, so the posted map still carries both password fields.
			logParams.remove("PASSWORD");
			logParams.remove("PASSWORD1");
			Log.e("tag", "注册请求参数：" + logParams.toString());

			CSMasterAsyTask.newInstance().doPost("https://api.game-platform.example/h5/register.php", params,
					new CSMasterHttpCallBack() {

						@Override
						public void onResponse(String response) {
							// Declared outside the try so the catch can tell a body that failed to
							// parse (json stays null) from parsed JSON that lacks a field.
							JSONObject json = null;
							try {
								json = new JSONObject(response);
								if (json.getString("status").equals(Constant.SUCCESS) ) {
									// The screenshot is taken while this dialog still shows the
									// credentials, before backLogin dismisses it.
									ScreenUtils.screenShot(mContext, CSRegister.this);
									Toast.makeText(mContext, "注册账号密码已保存至相册", Toast.LENGTH_SHORT).show();
									ToutiaoSDKUtil.collectToutiaoRegister(filteredName);
									mLastRegisterAccount = new Account(
											filteredName, password);
									// Saves the account to the registration file and turns on
									// password remembering before the login dialog opens.
									CommonUtil.saveAccount(mLastRegisterAccount,
											Constant.REGISTER_FILE);
									SharedPreferenceUtil.savePreference(mContext, "rememberPsw", true);
									// Opens CSLogin with auto-login on and the new account.
									backLogin(true, mLastRegisterAccount);
								} else {
									// 注册失败
									Toast.makeText(mContext,
											json.getString("msg"), Toast.LENGTH_LONG)
											.show();
								}

							} catch (JSONException e) {
								// Parsed JSON without status or msg lands here; if msg is present
								// it is shown, otherwise the second exception is only printed.
								if (json != null) {
									try {
										Toast.makeText(mContext,
												json.getString("msg"), Toast.LENGTH_LONG)
												.show();
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
								} else {
									Toast.makeText(mContext, "注册失败", Toast.LENGTH_LONG).show();
								}
							}

						}

						@Override
						public void onCancel() {

						}
					});
		}
	}

	@Override
	protected void findViewById() {
		mEtUserName = (EditText) findViewById("et_register_username");
		mEtPassword = (EditText) findViewById("et_register_password");
		mBtnRegister = (Button) findViewById("btn_register_register");
		mTxtBackLogin = (TextView) findViewById("txt_login_phone");
		mAgreement = (TextView) findViewById("txt_register_back_login");
		check_box=(CheckBox)findViewById("check_box");
		imgClear=(ImageView)findViewById("img_clear");
		tvGenerateAccount=(TextView) findViewById("tv_generate_account");
	}
	/**
	 * Matches the whole string against digits only; for example, "123" gives true and "12a" gives
	 * false.
	 */
	public static boolean isNumeric(String str){
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	@Override
	protected void processLogic() {
		// Captures the SDK-wide game parameters that register and buildSign read later.
		mGameParams=CSGameSDK.mGameParams;
		// Math.random() lies in [0,1), so the result runs from 0 to 999999999 with no padding and
		// names vary in length: 0.123 gives 123000000, and 0.00000005 gives 50.
		int randomName=(int)(Math.random()*1000000000);
		mEtUserName.setText(randomName+"");
		// 生成六位数字密码
		int randomPassword=100000+new SecureRandom().nextInt(900000);
		mEtPassword.setText(randomPassword+"");
	}

	@Override
	protected void setListener() {
		mBtnRegister.setOnClickListener(this);
		mTxtBackLogin.setOnClickListener(this);
		check_box.setOnClickListener(this);
		mAgreement.setOnClickListener(this);
		imgClear.setOnClickListener(this);
		tvGenerateAccount.setOnClickListener(this);
	}

	@Override
	protected void loadLayout() {
		// The switch is on a constant, so it always takes case 2 and loads the cs_h5_register
		// layout.
		switch (2) {
		case 1:
			setContentView("cs_register");
			break;
		case 2:
			setContentView("cs_h5_register");
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Reports failure to the caller on a back press, before the default key handling runs.
			mCallback.onFailure();
		}
		return super.onKeyDown(keyCode, event);
	}

	private String buildSign() {
		// The hash input is key, game id, device id, referer and signTime, concatenated in that
		// order with no separators.
		String gameId = mGameParams == null ? "" : mGameParams.getGameId();
		String referer = mGameParams == null ? "" : mGameParams.getReferer();
		Log.e("tag", "签名：gameId=" + gameId + ",deviceId="
				+ imei + ",channelId=" + referer + ",signTime=" + signTime);
		return MD5.getMD5(key + gameId + imei
				+ referer + signTime);
	}
	private boolean isContainChinese(String str) {  
        // find() succeeds on the first character anywhere in the string that falls in this range.
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");  
        Matcher m = p.matcher(str);  
  
        return m.find();  
    }
}
