/*
 * Recovers a password through the account's bound phone as a chain of posts, each marked by a
 * "step" field. Tapping the code button checks the username locally, then sends step 2 to ask
 * whether a phone is bound, and on success step 3 to send the code. Submit sends the entered code
 * as step 4, and only when that passes does modifyPassword send step 6 with the new password. A
 * successful step 6 rewrites the stored login, broadcasts the new credentials inside this app and
 * closes the host activity. Only step 2 carries the username; the later steps send just their own
 * fields.
 */
package com.cs.csgamesdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.cs.csgamesdk.http.progress.DefaultHttpProgress;
import com.cs.csgamesdk.http.response.BindPhoneNumberResponse;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.http.work.ProgressDataCallback;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.CSAppealWebView;

import org.apache.http.Header;

/**
 * 使用手机找回密码
 */
public class MobileFindFragment extends BaseFragment{

	private EditText mEtUserName;
	private EditText mEtValidateCode;
	private Button mBtnValidateCode;
	private Button mBtnSubmit;
	/**
	 * Starts as the name from the fragment arguments and is replaced by the trimmed field text
	 * each time a code is requested. modifyPassword saves and broadcasts this value, not whatever
	 * the field holds at that moment.
	 */
	private String mUserName;
	private EditText mEtNewPassword;
	private TextView mService;
	
	@Override
	public void onClick(View v) {
		if(v.getId() == ResourceUtil.getId(getActivity(), "btn_mobilefindpwd_validatecode")){
			getValidateCode();
		}else if(v.getId() == ResourceUtil.getId(getActivity(), "btn_mobilefindpwd_submit")){
			submit();
		}else if(v.getId() == ResourceUtil.getId(getActivity(), "cs_service")){
			// Opens the appeal web view as a separate activity started from the host activity.
			Intent intent=new Intent();
			intent.setClass(getActivity(), CSAppealWebView.class);
			getActivity().startActivity(intent);
		}
	}
	/**
	 * 获取验证码
	 */
	private void getValidateCode(){
		mUserName = mEtUserName.getText().toString().trim();
		// A failed local check only shows a message and sends nothing.
		boolean userNameCorrect = CommonUtil.isUserNameCorrect(mUserName);
		if(userNameCorrect){
			RequestParams params = new RequestParams();
			params.put("do", "cellphone");
			params.put("step", "2");
			params.put("username", mUserName);
			params.put("return_json", "1");
			params.put("no_code", "1");
			JHttpClient.post(getActivity(), "https://wvw.sdkhost.example/h5/getpass.php", params, BindPhoneNumberResponse.class, new ProgressDataCallback<BindPhoneNumberResponse>(new DefaultHttpProgress(getActivity(), "正在获取绑定的手机号码..")){

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						BindPhoneNumberResponse data) {
					// The status is only logged here; the branch below decides what happens next.
					String code = data.getStatus();
					L.e("code", code);
					
					// Only a SUCCESS status goes on to step 3. Any other status shows the fixed
					// no-bound-phone text instead of the server's message.
					if(data.getStatus().equals(Constant.SUCCESS)){
						sendValidateCodeToPhone();
					}else{
						CommonUtil.showMessage(getActivity() ,"没有绑定手机号");
					}
					
				}
				
			});
			L.e("修改密码验证码","https://wvw.sdkhost-cn.example/getpass.php"+params.toString());
		}else{
			CommonUtil.showMessage(getActivity(),"用户名4-20位字母 数字 下划线");
		}
	}
	
	/**
	 * 发送验证码到手机
	 */
	private void sendValidateCodeToPhone(){
		// Runs only from step 2's success callback, so a code is never requested for a name that
		// failed the bound-phone check.
		RequestParams params = new RequestParams();
		params.put("do", "cellphone");
		params.put("step", "3");
		params.put("return_json", "1");
		
		JHttpClient.post(getActivity(), "https://wvw.sdkhost.example/h5/getpass.php", params, Response.class, new ProgressDataCallback<Response>(new DefaultHttpProgress(getActivity(), "正在下发验证码...")){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					Response data) {
				// Shows fixed success text on SUCCESS; otherwise it shows the server's message.
				CommonUtil.showMessage(getActivity(), data.getStatus().equals(Constant.SUCCESS) ? "发送成功" : data.getMsg());
			}
			
		});
	}
	
	/**
	 * 修改密码
	 */
	private void modifyPassword(){
		// The password is checked only after the code has passed step 4, so an invalid password
		// shows a message even though the code was accepted.
		final String newPassword = mEtNewPassword.getText().toString().trim();
		boolean newPasswordCorrect = CommonUtil.isPasswordCorrect(newPassword);
		
		if(!newPasswordCorrect){
			CommonUtil.showMessage(getActivity() ,"密码6-20位字母 数字 下划线");
		}else{
			RequestParams params = new RequestParams();
			params.put("do", "cellphone");
			params.put("step", "6");
			params.put("password", newPassword);
			// There is a single password field, so both confirmation fields carry the same value.
			params.put("password2", newPassword);
			params.put("return_json", "1");
			
			JHttpClient.post(getActivity(), "https://wvw.sdkhost.example/h5/getpass.php", params, Response.class, new ProgressDataCallback<Response>(new DefaultHttpProgress(getActivity(), "正在验证...")){

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						Response data) {
					// On success the saved login, the broadcast and finish all happen before the
					// message shows. The server's message is shown whatever the status.
					if(data.getStatus().equals(Constant.SUCCESS)){
						CommonUtil.updateLoginAccount(mUserName, newPassword, Constant.LOGIN_FILE);
						//使用广播更新登录界面帐号
						Intent modifyPasswordIntent = new Intent(Constant.MODIFY_PASSWORD_RECEIVER);
						modifyPasswordIntent.putExtra("userName", mUserName);
						modifyPasswordIntent.putExtra("password",newPassword);
						// Limiting the broadcast to this package keeps the new credentials to
						// receivers inside this app.
						modifyPasswordIntent.setPackage(getActivity().getPackageName());
						getActivity().sendBroadcast(modifyPasswordIntent);
						getActivity().finish();
					}
					CommonUtil.showMessage(getActivity(), data.getMsg());
				}
				
			});
			L.e("修改密码","https://wvw.sdkhost-cn.example/getpass.php");
		}
		
	}
	
	/**
	 * The code is checked for emptiness only, for example an all-space entry trims to empty and
	 * sends nothing. Real checking is left to the step 4 response.
	 */
	private void submit(){
		String validateCode = mEtValidateCode.getText().toString().trim();
		if(TextUtils.isEmpty(validateCode)){
			CommonUtil.showMessage(getActivity() ,"请输入验证码");
		}else{
			RequestParams params = new RequestParams();
			params.put("do", "cellphone");
			params.put("step", "4");
			params.put("captcha", validateCode);
			params.put("return_json", "1");
			params.put("referer_param", "");
			JHttpClient.post(getActivity(), "https://wvw.sdkhost.example/h5/getpass.php", params, Response.class, new ProgressDataCallback<Response>(new DefaultHttpProgress(getActivity(), "正在校验验证码...")){

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						Response data) {
					if(data.getStatus().equals(Constant.SUCCESS)){
						modifyPassword();
					}else{
						CommonUtil.showMessage(getActivity(),data.getMsg());
					}
					
				}
				
			});
		}
	}
	
	@Override
	protected void findViewById() {
		mEtUserName = (EditText) findViewById("et_mobilefindpwd_username");
		mEtValidateCode =(EditText) findViewById("et_mobilefindpwd_validatacode");
		mBtnValidateCode = (Button) findViewById("btn_mobilefindpwd_validatecode");
		mBtnSubmit = (Button) findViewById("btn_mobilefindpwd_submit");
		mEtNewPassword = (EditText) findViewById("et_mobilefindpwd_newpwd");
		mService = (TextView) findViewById("cs_service");
	}

	@Override
	protected void loadViewLayout() {
		setContentView("cs_fm_mobilefind");
	}

	@Override
	protected void processLogic() {
		// Pre-fills the name passed down by the pager adapter. A null name leaves the field empty.
		mEtUserName.setText(mUserName);
	}

	@Override
	protected void setListener() {
		mBtnSubmit.setOnClickListener(this);
		mBtnValidateCode.setOnClickListener(this);
		mService.setOnClickListener(this);
	}

	@Override
	protected void getExtraParams() {
		// Arguments come from FindPasswordActivity's adapter, which always supplies a "userName"
		// entry, possibly null.
		Bundle bundle = getArguments();
		if(bundle != null){
			mUserName = bundle.getString("userName");
		}
	}

}
