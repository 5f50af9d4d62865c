/*
 * Security settings dialog that fetches the user's bound phone, email and security question using
 * the stored session id, and labels each row as bound or unbound. The asynchronous response sets
 * three flags and the matching values. Clicking a row dismisses this dialog and opens either a
 * bind dialog, when that row's flag is false, or CSBindDetailDialog showing the stored value, when
 * it is true. Until the response arrives all flags are false, so an early click opens the bind
 * dialogs.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.csgamesdk.http.utils.CSMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CSSecurity extends BaseDialog {
	private LinearLayout lymobile, lyquestion, lyemail;
	private TextView back ,tv_security_mobile,tv_security_question,tv_security_email;
	/**
	 * These flags are only ever set to true, in getUserInfo; they stay false after a failed or
	 * incomplete response.
	 */
	private boolean mIsBindPhone,mIsBindEmail,mIsBindQuestion;
	private String phoneNumber,question,email;
	
	public boolean getIsBindPhone(){
		return mIsBindPhone;
	}
	public boolean getIsBindEmail(){
		return mIsBindEmail;
	}
	public boolean getIsBindQuestion(){
		return mIsBindQuestion;
	}
	public CSSecurity(Context ctx) {
		super(ctx, true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(getContext(), "back")) {
			dismiss();
		} else if (v.getId() == ResourceUtil.getId(getContext(),
				"cs_ly_security_mobile")) {
			if(!mIsBindPhone){
				dismiss();
				BindPhoneDialog dialog = new BindPhoneDialog(getContext());
				dialog.show();
			}else{
				dismiss();
				CSBindDetailDialog detailDialog=new CSBindDetailDialog(getContext(), "您绑定的手机："+phoneNumber, "更换了手机？自助申诉", "修改绑定手机");
				detailDialog.show();
			}
		}else if (v.getId() == ResourceUtil.getId(getContext(),
				"cs_ly_security_question")) {
			if(!mIsBindQuestion){
				dismiss();
				BindQuestionDialog questionDialog = new BindQuestionDialog(getContext());
				questionDialog.show();
			}else{
				dismiss();
				CSBindDetailDialog detailDialog=new CSBindDetailDialog(getContext(), "您设置的密保："+question, "忘记密保问题?", "自助申诉修改密保");
				detailDialog.show();
			}
		}else if (v.getId() == ResourceUtil.getId(getContext(),
				"cs_ly_security_email")) {
			if(!mIsBindEmail){
				dismiss();
				BindEmailDialog emailDialog = new BindEmailDialog(getContext());
				emailDialog.show();
			}else{
				dismiss();
				CSBindDetailDialog detailDialog=new CSBindDetailDialog(getContext(), "您绑定的邮箱："+email, "更换了邮箱？自助申诉", "修改绑定邮箱");
				detailDialog.show();
			}
		}
	}

	@Override
	protected void findViewById() {
		lymobile = (LinearLayout) findViewById("cs_ly_security_mobile");
		lyquestion = (LinearLayout) findViewById("cs_ly_security_question");
		lyemail = (LinearLayout) findViewById("cs_ly_security_email");
		back = (TextView) findViewById("back");
		tv_security_mobile= (TextView) findViewById("tv_security_mobile");
		tv_security_question= (TextView) findViewById("tv_security_question");
		tv_security_email= (TextView) findViewById("tv_security_email");
	}

	@Override
	protected void processLogic() {
		getUserInfo();
	}
	private void getUserInfo() {
		Map<String, Object> map = new HashMap<>();
		// Sends the session id stored under the "sid" preference.
		map.put("session_id", SharedPreferenceUtil.getPreference(getContext(), "sid", ""));
		CSMasterAsyTask.newInstance().doPost(Constant.GET_USER_INFO, map, new CSMasterHttpCallBack() {
			@Override
			public void onResponse(String response) {
				Log.e("tag", "data:" + response);
				try {
					// Keys are read in order with throwing getters, so a missing PHONE,
					// BIND_CELLPHONE, EMAIL or bind_question stops parsing at that point. Later
					// rows then keep their layout text, and their flags stay false.
					JSONObject json = new JSONObject(response);
					String phone = json.getString("PHONE");
					String bindFlag = json.getString("BIND_CELLPHONE");
					if (bindFlag.equals("0")) {
						tv_security_mobile.setText("密保手机(未绑定)");
					} else {
						tv_security_mobile.setText("密保手机(已绑定)");
						phoneNumber=phone;
						// The phone counts as bound only if the flag is not "0" and PHONE is
						// non-empty, so the label can read bound while the flag stays false.
						mIsBindPhone=!TextUtils.isEmpty(phoneNumber);
					}
					String emailValue = json.getString("EMAIL");
					if (TextUtils.isEmpty(emailValue)) {
						tv_security_email.setText("密保邮箱(未绑定)");
					} else {
						tv_security_email.setText("密保邮箱(已绑定)");
						email=emailValue;
						mIsBindEmail=!TextUtils.isEmpty(email);
					}
					boolean bind_question = json.getBoolean("bind_question");
					if (!bind_question) {//问题
						tv_security_question.setText("密保问题(未设置)");
					} else {
						tv_security_question.setText("密保问题(已设置)");
						// optString returns its default instead of throwing when QUESTION is
						// absent, and the flag is still set to true.
						question=json.optString("QUESTION");
						mIsBindQuestion=true;
					}
				
				} catch (JSONException e) {
					// Parse errors are only logged; the dialog stays open with whatever was set
					// before the failure.
					Log.e("tag", "json解析错误");

				}
			}

			@Override
			public void onCancel() {
				Log.e("tag", "请求取消");
			}
		});

	}
	
	
	@Override
	protected void setListener() {
		lyemail.setOnClickListener(this);
		lyquestion.setOnClickListener(this);
		lymobile.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_activity_security");
	}

}
