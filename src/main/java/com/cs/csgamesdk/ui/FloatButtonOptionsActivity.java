/*
 * Activity behind the floating-button options. It reads the "type" extra and places either
 * MoreGameFragment or AccountManagerFragment in the window's content area. It then asks the server
 * for user info to learn whether the account has a bound phone. The answer arrives asynchronously
 * in mIsBindPhone, which stays false if the request fails, is cancelled or returns bad JSON. The
 * layout and listener hooks are empty because the fragment supplies the whole screen.
 */
package com.cs.csgamesdk.ui;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.cs.csgamesdk.http.utils.CSMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.NewFloatMenuItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 悬浮按钮选项页：extra "type" 为 NewFloatMenuItem.MORE_GAME 时显示更多游戏，否则显示账号管理
 */
public class FloatButtonOptionsActivity extends BaseActivity {
	private static final String TAG = "FloatButtonOptions";
	private int mType;
	private boolean mIsBindPhone;

	/** 当前账号是否已绑定手机(用户信息返回前为false) */
	public boolean getIsBindPhone() {
		return mIsBindPhone;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void loadViewLayout() {
	}

	@Override
	protected void processLogic() {
		Fragment fragment;
		if (mType == NewFloatMenuItem.MORE_GAME) {
			fragment = new MoreGameFragment();
		} else {
			fragment = new AccountManagerFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
		getUserInfo();
	}

	/** 查询绑定手机状态 */
	private void getUserInfo() {
		Map<String, Object> map = new HashMap<String, Object>();
		// The session id comes from the stored "sid" preference; an empty string is sent when none
		// is saved.
		map.put("session_id", SharedPreferenceUtil.getPreference(mContext, "sid", ""));
		CSMasterAsyTask.newInstance().doPost(Constant.GET_USER_INFO, map, new CSMasterHttpCallBack() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// The phone counts as bound only when BIND_CELLPHONE is present and not "0"
					// and PHONE is non-empty; a missing flag defaults to "0" and so counts as
					// unbound. Example: {"BIND_CELLPHONE":"1","PHONE":""} gives false.
					mIsBindPhone = !"0".equals(json.optString("BIND_CELLPHONE", "0"))
							&& !TextUtils.isEmpty(json.optString("PHONE"));
				} catch (JSONException e) {
					L.e(TAG, "json解析错误");
				}
			}

			@Override
			public void onCancel() {
				L.e(TAG, "请求取消");
			}
		});
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void getExtraParams() {
		// A missing extra falls back to ACCOUNT_MANAGER, so the account screen is the default.
		mType = getIntent().getIntExtra("type", NewFloatMenuItem.ACCOUNT_MANAGER);
	}
}
