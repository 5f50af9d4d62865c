/*
 * Registration dialog that pre-fills a random username and a six-digit password and requires the
 * protocol checkbox. It masks listed substrings in the username, validates the input and posts the
 * form to the register endpoint. When the server reports success, the account is saved to the
 * register file, the remember-password preference is set, and this dialog is replaced by a login
 * dialog set to auto-login with the new account. The "back to login" link also opens the login
 * dialog, but without auto-login or an account. The callback given to setCallback is passed on to
 * the login dialog either way.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.GameParams;
import com.loopj.android.http.RequestParams;
import com.cs.csgamesdk.http.progress.DefaultHttpProgress;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.http.utils.NetWorkUtil;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.http.work.ProgressDataCallback;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.StatisticsManager;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.security.SecureRandom;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class RegisterDialog extends BaseDialog {

	private EditText mEtUserName;
	private EditText mEtPassword;
	/**
	 * Set only after a successful registration, then handed to the login dialog for auto-login.
	 */
	private Account mLastRegisterAccount;
	private GameParams mGameParams;
	/**
	 * Not invoked here; it is only passed to CSLogin, and it may be null if setCallback was never
	 * called.
	 */
	private CSCallback<LoginResponse> mCallback;

	private Button mBtnRegister;
	private TextView mTxtAgreenJQProtocol;
	private TextView mTxtJQProtocol;
	private TextView mTxtBackLogin;
	private CheckBox mCbxJQProtocol;

	public void setCallback(CSCallback<LoginResponse> callback) {
		this.mCallback = callback;
	}

	public RegisterDialog(Context context) {
		super(context, 1.0f);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == ResourceUtil.getId(getContext(), "btn_register_register")) {
			register();
		} else if (view.getId() == ResourceUtil.getId(getContext(), "txt_register_agree_jq_protocol")) {
			agreenJQProtocol();
		} else if (view.getId() == ResourceUtil.getId(getContext(), "txt_register_back_login")) {
			backLogin(false, null);
		} else if (view.getId() == ResourceUtil.getId(getContext(), "txt_register_jq_protocol")) {
			showNoticeDialog();
		}
	}

	private void showNoticeDialog() {
		Intent intent = new Intent();
		intent.setClass(getContext(), AgreementWebView.class);
		getContext().startActivity(intent);
	}

	private void backLogin(boolean autoLogin, Account account) {
		// This dialog is dismissed before the login dialog is built, so only one of them is shown
		// at a time.
		dismiss();
		CSLogin loginDialog = new CSLogin(getContext());
		loginDialog.setIsAutoLogin(autoLogin);
		loginDialog.setCallback(mCallback);
		loginDialog.setLastLoginAccount(account);
		loginDialog.show();
	}

	private void agreenJQProtocol() {
		// Tapping the agreement label flips the checkbox, so the text works as part of the
		// checkbox.
		mCbxJQProtocol.setChecked(!mCbxJQProtocol.isChecked());
	}

	private void register() {
		// Nothing is read or sent until the protocol box is ticked; the user only gets a message.
		if (!mCbxJQProtocol.isChecked()) {
			CommonUtil.showMessage(getContext(), "请选择ExampleGame用户协议");
			return;
		}

		String userName = mEtUserName.getText().toString().trim();
		// Literal, case-sensitive replacements applied in sequence, each on the previous result,
		// so an earlier pattern wins where two overlap: "turban" becomes "t*****" through "urban"
		// before "ur" is tried, and "maria" becomes "ma**a" through "ri".
		String filteredName = userName
				.replace("fuck", "****").replace("AIDS", "****").replace("aids", "****")
				.replace("Aids", "****").replace("DICK", "****")
				.replace("dick", "****").replace("Dick", "****")
				.replace("penis", "****").replace("sex", "***")
				.replace("SM", "**").replace("urban", "*****")
				.replace("cao", "***").replace("TMD", "***")
				.replace("urban-rivals", "****").replace("rivals", "****")
				.replace("UR", "**").replace("ur", "**").replace("bt", "**")
				.replace("butthead", "****").replace("butthole", "****")
				.replace("cctv", "****").replace("CCTV", "****")
				.replace("@sshole", "****").replace("a$$hole", "****")
				.replace("a$shole", "****").replace("Admin", "****")
				.replace("as$hole", "****").replace("ASS", "**")
				.replace("asshole", "****").replace("bastard", "****")
				.replace("bbscity", "****").replace("beijingspring", "****")
				.replace("bignews", "****").replace("bitch", "****")
				.replace("Bitch", "****").replace("bjzc", "****")
				.replace("boxun", "****").replace("chengmingmag", "****")
				.replace("chinesenewsweek", "****").replace("cunt", "****")
				.replace("dajiyuan", "****").replace("damm", "****")
				.replace("damn", "****").replace("dick", "****")
				.replace("Dick", "****").replace("DICK", "****")
				.replace("epochtimes", "****").replace("F.L.G", "***")
				.replace("falun", "****").replace("fawanghuihui", "****")
				.replace("fgmtv", "****").replace("flg", "***")
				.replace("FLG", "***").replace("fofg", "****")
				.replace("fosaon", "****").replace("fu(", "***")
				.replace("fuc", "***").replace("Fuck", "****")
				.replace("FUCK", "****").replace("FUCKYOU", "****")
				.replace("fuckyou", "****").replace("fuk", "***")
				.replace(",fv(", "**").replace("fvc", "***")
				.replace("gamemaster", "****").replace("GAMEMASTER", "****")
				.replace("gameMASTER", "****").replace("GAMEmaster", "****")
				.replace("\uff27\uff21\uff2d\uff25\u3000\uff4d\uff41\uff53\uff54\uff45\uff52", "****")
				.replace("\uff47\uff41\uff4d\uff45\u3000\uff2d\uff21\uff33\uff34\uff25\uff32", "****")
				.replace("\uff27\uff21\uff2d\uff25\u3000\uff2d\uff21\uff33\uff34\uff25\uff32", "****")
				.replace("\uff47\uff41\uff4d\uff45\u3000\uff4d\uff41\uff53\uff54\uff45\uff52", "****")
				.replace("GameMaste", "****").replace("GameMaster", "****")
				.replace("GAMEMASTER", "****").replace("gc365", "****")
				.replace("globalrescue", "****").replace("Gm", "**")
				.replace("gM", "**").replace("gm", "**")
				.replace("minghui", "****").replace("mingpaonews", "****")
				.replace("minhui", "****").replace("NMD", "**")
				.replace("NND", "***").replace("nnd", "***")
				.replace("on9", "***").replace("ON9", "***")
				.replace("orgasmus", "****").replace("T.M.D", "****")
				.replace("JB", "**").replace("jb", "**")
				.replace("peacehall", "****").replace("penis", "****")
				.replace("phuc", "****").replace("piss", "****")
				.replace("PUSSY", "****").replace("pussy", "****")
				.replace("renminbao", "****").replace("ri", "**")
				.replace("SB", "**").replace("sb", "**")
				.replace("screw", "****").replace("secretchina", "****")
				.replace("sega", "****").replace("sex", "****")
				.replace("sf", "****").replace("sh!t", "****")
				.replace("shengda", "****").replace("SHIT", "****")
				.replace("shit", "****").replace("shyt", "****")
				.replace("SM", "**").replace("snatch", "****")
				.replace("soundofhope", "****").replace("SUCK", "****")
				.replace("suck", "****").replace("Suck", "****")
				.replace("TMD", "****").replace("tmd", "***")
				.replace("TNND", "****").replace("tnnd", "****")
				.replace("WG", "**").replace("wg", "**").replace("WG", "**")
				.replace("Wg", "**").replace("wG", "**").replace("wg", "**")
				.replace("xinguangming", "****").replace("xinsheng", "****")
				.replace("yuanming", "****").replace("zhengjian", "****")
				.replace("zhengqing", "****").replace("zhengwunet", "****")
				.replace("zhongguohun", "****").replace("j8", "**")
				.replace("NPC", "***");
		System.out.println(filteredName);
		// The masked name is written back into the field before validation, so the user sees what
		// will be submitted even if validation then fails.
		mEtUserName.setText(filteredName);
		String password = mEtPassword.getText().toString().trim();
		String imei =DeviceManager.getInstance().getImei(getContext());
		String deviceModel = Build.MODEL;
		String os = "Android " + Build.VERSION.RELEASE;
		String netWorkType = NetWorkUtil.getNetworkType(getContext());
		String referer_ex = StatisticsManager.getReferer(getContext());
		String ad_param = StatisticsManager.getAdParam(getContext());
		String appId = AppUtil.getMetaValue(getContext(), "app_id");

		// Validation runs on the masked name, not the raw input, and no request is made when it
		// fails.
		boolean validatePass = CommonUtil.checkFormat(getContext(), filteredName, password);
		if (validatePass) {
			RequestParams params = new RequestParams();
			params.put("username", filteredName);
			params.put("password", password);
			params.put("return_json", "1");
			params.put("platform", 3);
			params.put("device_imei", imei);
			params.put("device_model", deviceModel);
			params.put("device_os", os);
			params.put("device_network", netWorkType);
			params.put("referer_ex",referer_ex);
			params.put("ad_param",ad_param);
			params.put("app_id",appId);
			// GameParams comes from CSGameSDK when the dialog is built; if it is null, union,
			// _server, referer and game_id are left out entirely, and null sub-values other than
			// union are sent as empty strings.
			if (mGameParams != null) {
				String union = mGameParams.getUnion();
				params.put("union", union);
				params.put("_server",	mGameParams.getDeveloperServer() == null ? "" : mGameParams.getDeveloperServer());
				params.put("referer",	mGameParams.getReferer() == null ? "" : mGameParams.getReferer());
				params.put("game_id",	mGameParams.getGameId() == null ? "" : mGameParams.getGameId());
			}
			L.e("注册","http://wvw.examplegame.example/api/register.php");
			ProgressDataCallback callback = new ProgressDataCallback<Response>(
					new DefaultHttpProgress(getContext(), "正在注册...")) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, Response data) {
					// Only a SUCCESS status acts; any other status leaves the dialog open, with
					// nothing done here.
					if (data.getStatus().equals(Constant.SUCCESS)) {
						// filteredName and password are captured by the callback, so they must
						// stay effectively final; the saved account uses the masked name.
						mLastRegisterAccount = new Account(filteredName,password);
						CommonUtil.saveAccount(mLastRegisterAccount,Constant.REGISTER_FILE);
						SharedPreferenceUtil.savePreference(getContext(), "rememberPsw", true);
						// Reopens login with auto-login on and the new account, which is what
						// makes the just-registered user log in straight away.
						backLogin(true, mLastRegisterAccount);
					}

				}
			};
			JHttpClient.post(getContext(), "https://wvw.examplegame.example/h5/register.php", params, Response.class, callback);
		}
	}
	@Override
	protected void findViewById() {
		mEtUserName = (EditText) findViewById("et_register_username");
		mEtPassword = (EditText) findViewById("et_register_password");
		mBtnRegister = (Button) findViewById("btn_register_register");
		mTxtAgreenJQProtocol = (TextView) findViewById("txt_register_agree_jq_protocol");
		mTxtBackLogin = (TextView) findViewById("txt_register_back_login");
		mTxtJQProtocol = (TextView) findViewById("txt_register_jq_protocol");
		mCbxJQProtocol = (CheckBox) findViewById("cbx_register_jq_procotol");
	}
	/**
	 * The "*" lets the empty string match, so "" and "123" return true, while "12a" and "-1"
	 * return false.
	 */
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	@Override
	protected void processLogic() {
		// Copied when the dialog is set up, so register() uses the game params present at that
		// time.
		mGameParams = CSGameSDK.mGameParams;
		// Math.random is in [0, 1), so the username is 0 to 999,999,999 and can have fewer than
		// nine digits; e.g. 0.0000421 gives 42100.
		double random =Math.random() * 1000000000;
		int userName=(int) random;
		mEtUserName.setText(userName+"");
		// six-digit default password
		int password=new SecureRandom().nextInt(900000) + 100000;
		mEtPassword.setText(password+"");
	}

	@Override
	protected void setListener() {
		mBtnRegister.setOnClickListener(this);
		mTxtAgreenJQProtocol.setOnClickListener(this);
		mTxtBackLogin.setOnClickListener(this);
		mTxtJQProtocol.setOnClickListener(this);
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_dialog_register");
	}

}
