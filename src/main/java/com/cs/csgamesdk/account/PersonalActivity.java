/*
 * Shows the player's personal centre screen and routes the clicks of its controls through one
 * onClick that compares view ids looked up by name. loadViewLayout sets the layout, findViewById
 * binds the views, processLogic fills in the greeting and avatar, and setListener registers this
 * activity as click listener and restores the auto-login checkbox; setListener needs the fields
 * that findViewById assigns. Menu entries open web-view activities, dialogs or an HTTP group
 * lookup, and the exit entry shuts down the floating UI. The auto-login choice is kept in ACache
 * under "login", stored as "1" for off and "2" for on.
 */
package com.cs.csgamesdk.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.csgamesdk.entity.GameParams;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.BaseActivity;
import com.cs.csgamesdk.util.ACache;
import com.cs.csgamesdk.util.BitmapUtil;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SensorManagerHelper;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.WindowUtils;
import com.cs.csgamesdk.widget.CSCommunityWebView;
import com.cs.csgamesdk.widget.CSPackageWebView;
import com.cs.csgamesdk.widget.CSRecordWebView;
import com.cs.csgamesdk.widget.CSSecurity;
import com.cs.csgamesdk.widget.CSServerWebView;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.csgamesdk.widget.ModifyPasswordDialog;

import org.apache.http.Header;

public class PersonalActivity extends BaseActivity {

	public void setAccountManagerListener(
			AccountManagerListener accountManagerListener) {
		this.accountManagerListener = accountManagerListener;
	}

	private AccountManagerListener accountManagerListener;
	Context context;
	private LinearLayout lly1_personal, lly2_personal,
			lly_personal_account, lly_personal_package,
			lly_personal_community, lly_personal_server;
	private RelativeLayout personal_ll;
	private CheckBox cb_login;
	/**
	 * Only the img_return branch of onClick reads or changes this flag.
	 */
	private boolean menuShowing = false;
	private Button exit;
	private TextView pay_record, text_group, modifypwd,close, security, text_security;
	private GameParams mGameParams;
	private Handler pic_hdl;
	private ImageView head_portrait;
	private TextView tv_username;

	@Override
	public void onClick(View v) {

		// Ids are resolved by name through ResourceUtil on every click rather than through R
		// constants, and only the first matching branch runs.
		if (v.getId() == ResourceUtil.getId(this, "img_return")) {
			// img_return toggles between the menu rows (lly1/lly2) and the avatar with the name.
			// menuShowing true means the menu is showing.
			if (!menuShowing) {
				head_portrait.setVisibility(View.GONE);
				tv_username.setVisibility(View.GONE);
				lly1_personal.setVisibility(View.VISIBLE);
				lly2_personal.setVisibility(View.VISIBLE);
				menuShowing = true;
			} else {
				lly1_personal.setVisibility(View.GONE);
				lly2_personal.setVisibility(View.GONE);
				head_portrait.setVisibility(View.VISIBLE);
				tv_username.setVisibility(View.VISIBLE);
				menuShowing = false;
			}
		} else if (v.getId() == ResourceUtil.getId(this, "lly_personal_account")) {
			// Hides the menu rows and shows the avatar and name again.
			lly1_personal.setVisibility(View.GONE);
			lly2_personal.setVisibility(View.GONE);
			head_portrait.setVisibility(View.VISIBLE);
			tv_username.setVisibility(View.VISIBLE);
		} else if (v.getId() == ResourceUtil.getId(this, "lly_personal_package")) {
			// The package, community, server and record entries each start their own web-view
			// activity with an explicit Intent from mContext.
			Intent intent = new Intent();
			intent.setClass(mContext, CSPackageWebView.class);
			mContext.startActivity(intent);
		} else if (v.getId() == ResourceUtil.getId(this, "lly_personal_community")) {
			Intent intent = new Intent();
			intent.setClass(mContext, CSCommunityWebView.class);
			mContext.startActivity(intent);
		} else if (v.getId() == ResourceUtil.getId(this, "lly_personal_server")) {
			Intent intent = new Intent();
			intent.setClass(mContext, CSServerWebView.class);
			mContext.startActivity(intent);
		} else if (v.getId() == ResourceUtil.getId(this, "pay_record")) {
			Intent intent = new Intent();
			intent.setClass(mContext, CSRecordWebView.class);
			mContext.startActivity(intent);
		} else if (v.getId() == ResourceUtil.getId(this, "txt_group")) {
			// Fetches the game's group key over HTTP and opens it in the QQ app; see group().
			group();
		} else if (v.getId() == ResourceUtil.getId(this, "modifypwd")) {
			// The dialog is built on this activity as its context and shown over it.
			ModifyPasswordDialog modifyPasswordDialog = new ModifyPasswordDialog(this);
			modifyPasswordDialog.show();
		} else if (v.getId() == ResourceUtil.getId(this, "personal_ll")
				|| v.getId() == ResourceUtil.getId(this,
				"cs_account_security")) {

			// Both the personal_ll area and the cs_account_security text open the same account
			// security dialog.
			CSSecurity cssecurity = new CSSecurity(this);
			cssecurity.show();

		} else if (v.getId() == ResourceUtil.getId(this, "close")) {
			finish();
		} else if (v.getId() == ResourceUtil.getId(this, "cs_exit")) {
			// Logout is reported to the SDK-wide listener only when one is registered; then the
			// sensor helper, floating menu and popup are shut down before the screen closes.
			if (CSGameSDK.listener != null) {
				CSGameSDK.listener.onLogout();
			}
			SensorManagerHelper.getInstance(context);
			SensorManagerHelper.stop();
			FloatMenuManager.getInstance().hideFloatMenu();
			// Stores "1" under float_close in the cache at the same point the floating menu is
			// hidden.
			ACache.get(this).put("float_close", "1");
			WindowUtils.hidePopupWindow();
			finish();
		}
		else if (v.getId() == ResourceUtil.getId(this, "cb_login")) {
			// A CheckBox toggles itself before its click listener runs, so isChecked already holds
			// the new state: unticking stores "1", ticking stores "2", the values setListener
			// reads back.
			if (!cb_login.isChecked()) {
				ACache.get(this).put("login", "1");// 不勾选
			} else {
				ACache.get(this).put("login", "2");// 勾选
			}
		}
	}
	/**
	 * Looks up the group key for the current game and hands it to the QQ app. The game name comes
	 * from the cache key "game" and is sent as the game query parameter, and the response body is
	 * taken as the key itself. An empty body shows a message saying no group exists yet; any other
	 * body is placed into a mqqopensdkapi deep link.
	 */
	private void group(){
		/* 取游戏名 */
		String game = ACache.get(this).getAsString("game");
		RequestParams params = new RequestParams();
		params.put("game", game);
		JHttpClient.get("http://wvw.sdk-host.example/api/qq_group.php", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String responseString) {
						if (TextUtils.isEmpty(responseString)) {
							Log.e("tag", "返回:"+responseString);
							CommonUtil.showMessage(PersonalActivity.this,
									"游戏暂未创建QQ群");
						} else {

							// The response text is appended as-is to the end of the link.
							final String key = responseString;
							Intent intent = new Intent();
							intent.setData(Uri
									.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
											+ key));
							// NEW_TASK lets the external app open in its own task.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// No installed app may handle this scheme; the user is told so.
							try {
								startActivity(intent);
							} catch (Exception e) {
								CommonUtil.showMessage(PersonalActivity.this, "未安装手机QQ或当前版本不支持");
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable throwable) {

					}
				});
	}

	@Override
	protected void findViewById() {

		// Views are looked up by resource name through BaseActivity's findViewById(String); each
		// cast must match the widget type in cs_activity_personal, or a ClassCastException is
		// thrown here.
		lly1_personal = (LinearLayout) findViewById("lly1_personal");
		lly2_personal = (LinearLayout) findViewById("lly2_personal");
		lly_personal_account = (LinearLayout) findViewById("lly_personal_account");
		lly_personal_package = (LinearLayout) findViewById("lly_personal_package");
		lly_personal_community = (LinearLayout) findViewById("lly_personal_community");
		personal_ll = (RelativeLayout) findViewById("personal_ll");
		lly_personal_server = (LinearLayout) findViewById("lly_personal_server");
		head_portrait = (ImageView) findViewById("head_portrait");
		tv_username = (TextView) findViewById("tv_username");
		pay_record = (TextView) findViewById("pay_record");
		text_group = (TextView) findViewById("txt_group");
		modifypwd = (TextView) findViewById("modifypwd");
		security = (TextView) findViewById("cs_account_security");
		text_security = (TextView) findViewById("text_security");
		exit = (Button) findViewById("cs_exit");
		cb_login = (CheckBox) findViewById("cb_login");
		close = (TextView) findViewById("close");

	}

	@Override
	protected void loadViewLayout() {
		// 加载的xml文件
		setContentView("cs_activity_personal");

	}

	@Override
	protected void getExtraParams() {
	}

	@Override
	protected void processLogic() {
		/* 给用户名TextView赋值 */
		if (SharedPreferenceUtil.getPreference(mContext, "wxtag", " ").equals("wx")) {
			// For nickname "abc" this shows 用户abc,您好!, and with no stored nickname it shows
			// 用户,您好!.
			tv_username.setText("用户"+SharedPreferenceUtil.getPreference(mContext,"nickname","")+",您好!");
			// The avatar is loaded from the headimg URL kept in preferences.
			BitmapUtil.setNetworkBitmap(SharedPreferenceUtil.getPreference(
					mContext, "headimg", ""), head_portrait);
		} else {
			// In this branch the avatar is left as the layout set it and the stored user name is
			// shown instead.
			tv_username.setText("用户"
					+ SharedPreferenceUtil.getPreference(mContext, "user", "") + "," +
					"您好!");
		}

	}
	@Override
	protected void setListener() {
		/* 设置点击事件监听器 */
		pay_record.setOnClickListener(this);
		text_group.setOnClickListener(this);
		modifypwd.setOnClickListener(this);
		exit.setOnClickListener(this);
		cb_login.setOnClickListener(this);
		security.setOnClickListener(this);
		personal_ll.setOnClickListener(this);
		lly_personal_account.setOnClickListener(this);
		lly_personal_package.setOnClickListener(this);
		lly_personal_community.setOnClickListener(this);
		lly_personal_server.setOnClickListener(this);
		close.setOnClickListener(this);

		/* 取登录状态 */
		String autoLoginChoice = ACache.get(this).getAsString("login");
		// Restores the checkbox from the cache: "1" unticks it, "2" ticks it, and any other value
		// leaves it as the layout set it.
		if (autoLoginChoice != null) {
			if (autoLoginChoice.equals("1")) {
				cb_login.setChecked(false);
			} else if (autoLoginChoice.equals("2")) {
				cb_login.setChecked(true);
			}
		} else {
			// With nothing stored yet, auto-login defaults to on and "2" is written so later reads
			// see the same value.
			cb_login.setChecked(true);
			ACache.get(this).put("login", "2");
		}

	}
	public interface AccountManagerListener {

		public void onLogoutListener();

	}

}
