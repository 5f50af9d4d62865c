/*
 * Offers two recovery paths from one screen. Tapping the password option swaps MobileFindFragment
 * into the ll_forgetpsw container and hides both option rows; the account option starts a new
 * intent, and the back control finishes the activity. forgetPassword forwards mUserName, which
 * getExtraParams reads from the launching intent's username extra.
 */
package com.cs.csgamesdk.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.csgamesdk.ui.AccountFindFragment;
import com.cs.csgamesdk.ui.BaseActivity;
import com.cs.csgamesdk.ui.MobileFindFragment;
import com.cs.csgamesdk.util.ResourceUtil;

public class CSFindPasswordActivity extends BaseActivity {
	private RelativeLayout findAccount;
	private RelativeLayout findPassword;
	private ImageView mImgFindAccount;
	private ImageView mImgFindPassword;
	private TextView mImgBack;
	/**
	 * The username from the launching intent, passed unchanged to MobileFindFragment under the key
	 * userName.
	 */
	private String mUserName;

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(mContext,
				"im_forget_password")) {
			forgetPassword();
		} else if (v.getId() == ResourceUtil.getId(mContext,
				"im_forget_name")) {
			forgetAccount();
		} else if (v.getId() == ResourceUtil.getId(mContext, "img_findpwd_back")) {
			finish();
		}
	}

	/** 忘记用户名 */
	private void forgetAccount() {
		Intent intent = new Intent(this, AccountFindFragment.class);
		startActivity(intent);
	}

	/** 忘记密码 */
	private void forgetPassword() {
		// replace swaps out whatever the container already holds, so repeated taps leave a single
		// MobileFindFragment. The transaction is not added to the back stack, so the back key
		// leaves the activity rather than bringing the option rows back.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		MobileFindFragment mobileFragment = new MobileFindFragment();
		Bundle args=new Bundle();
		args.putString("userName",mUserName);
		mobileFragment.setArguments(args);
		transaction.replace(
				ResourceUtil.getId(this, "ll_forgetpsw"),
				mobileFragment);
		transaction.commit();
		// Hiding both rows leaves the fragment as the only visible content; nothing in this class
		// shows them again.
		findAccount.setVisibility(View.GONE);
		findPassword.setVisibility(View.GONE);
	}

	@Override
	protected void getExtraParams() {
		// Null when the caller put no username extra, and the fragment then receives a null
		// userName.
		mUserName=getIntent().getStringExtra("username");
	}

	@Override
	protected void findViewById() {
		findAccount = (RelativeLayout) findViewById("ly_forget_username");
		findPassword = (RelativeLayout) findViewById("cs_forget_password");
		mImgFindPassword = (ImageView) findViewById("im_forget_password");
		mImgFindAccount = (ImageView) findViewById("im_forget_name");
		mImgBack = (TextView) findViewById("img_findpwd_back");
	}

	@Override
	protected void loadViewLayout() {
		setContentView("cs_forgetpassword");
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void setListener() {
		mImgFindAccount.setOnClickListener(this);
		mImgFindPassword.setOnClickListener(this);
		mImgBack.setOnClickListener(this);
	}
}
