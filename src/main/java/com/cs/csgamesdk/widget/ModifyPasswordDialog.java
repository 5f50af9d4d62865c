/*
 * Lets the player change the password of the last account that logged in. processLogic fills in
 * the user name from the saved login file, and the submit button validates the new password, then
 * posts the change. On a success status it updates the saved account, broadcasts the new
 * credentials inside the app and closes the dialog. The server's message is shown either way.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.http.progress.DefaultHttpProgress;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.http.work.ProgressDataCallback;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 修改密码窗口
 */
public class ModifyPasswordDialog extends BaseDialog {

	private TextView mTxtUserName;
	private EditText mEtOldPassword;
	private EditText mEtNewPassword;
	private EditText mEtConfirmPassword;
	private Button mBtnSubmit;
	private TextView mImgBack;
	/**
	 * Taken from the last saved login in processLogic. It stays null if nothing was saved, and it
	 * is both displayed and sent as the account to change.
	 */
	private String mUserName;

	public ModifyPasswordDialog(Context context) {
		super(context, true);
	}

	@Override
	public void onClick(View v) {
		// View ids are resolved by resource name through ResourceUtil and then compared with the
		// clicked view's id.
		if (v.getId() == ResourceUtil.getId(getContext(), "btn_modifypwd_submit")) {
			modifyPassword();
		} else if (v.getId() == ResourceUtil.getId(getContext(), "img_modifypwd_back")) {
			dismiss();
		}
	}

	private void modifyPassword() {
		String oldPassword = mEtOldPassword.getText().toString().trim();
		final String newPassword = mEtNewPassword.getText().toString().trim();
		String confirmPassword = mEtConfirmPassword.getText().toString().trim();
		// The format check sees only the user name, the new password and the confirmation. The old
		// password goes to the server exactly as typed. When the check fails, no request is sent.
		if (!CommonUtil.checkModifyPassowrdFormat(getContext(), mUserName, newPassword, confirmPassword)) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("do", "pwd");
		params.put("username", mUserName);
		params.put("old_password", oldPassword);
		params.put("password", newPassword);
		params.put("password1", confirmPassword);
		params.put("referer_param", "");
		params.put("return_json", "1");
		// Posts to MODIFY_PASSWORD, and the progress shows "正在修改..." while the request runs.
		JHttpClient.post(getContext(), Constant.MODIFY_PASSWORD, params, Response.class,
				new ProgressDataCallback<Response>(new DefaultHttpProgress(getContext(), "正在修改...")) {

					@Override
					public void onSuccess(int statusCode, Header[] headers, Response data) {
						// A null body gets a generic network-error message, and nothing is stored.
						if (data == null) {
							CommonUtil.showMessage(getContext(), "网络出错请稍后重试");
							return;
						}
						// Only a SUCCESS status updates the stored account, broadcasts and closes
						// the dialog. Any other status leaves the dialog open so the player can
						// try again.
						if (Constant.SUCCESS.equals(data.getStatus())) {
							CommonUtil.updateLoginAccount(mUserName, newPassword, Constant.LOGIN_FILE);
							// 修改密码广播，登录框据此更新密码
							Intent modifyPasswordIntent = new Intent(Constant.MODIFY_PASSWORD_RECEIVER);
							// setPackage limits delivery to receivers inside this app, so the
							// credentials in the extras are not sent to other packages.
							modifyPasswordIntent.setPackage(getContext().getPackageName());
							modifyPasswordIntent.putExtra("userName", mUserName);
							modifyPasswordIntent.putExtra("password", newPassword);
							getContext().sendBroadcast(modifyPasswordIntent);
							dismiss();
						}
						// Runs for every non-null response, so the server's message is shown after
						// a success as well as after a failure.
						CommonUtil.showMessage(getContext(), data.getMsg());
					}
				});
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_dialog_modify_password");
	}

	@Override
	protected void findViewById() {
		mTxtUserName = (TextView) findViewById("txt_modifypwd_username");
		mEtOldPassword = (EditText) findViewById("et_modifypwd_oldpassword");
		mEtNewPassword = (EditText) findViewById("et_modifypwd_newpassword");
		mEtConfirmPassword = (EditText) findViewById("et_modifypwd_confirmpassword");
		mBtnSubmit = (Button) findViewById("btn_modifypwd_submit");
		mImgBack = (TextView) findViewById("img_modifypwd_back");
	}

	@Override
	protected void processLogic() {
		// With no saved account, the name label stays empty and mUserName stays null.
		Account lastLoginAccount = CommonUtil.getLastLoginAccount(Constant.LOGIN_FILE);
		if (lastLoginAccount != null) {
			mUserName = lastLoginAccount.getUserName();
			mTxtUserName.setText(mUserName);
		}
	}

	@Override
	protected void setListener() {
		mBtnSubmit.setOnClickListener(this);
		mImgBack.setOnClickListener(this);
	}
}
