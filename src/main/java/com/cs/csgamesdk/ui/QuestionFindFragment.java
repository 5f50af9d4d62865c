/*
 * Lets a user reset a password by answering a security question. getExtraParams reads the user
 * name from the arguments, and processLogic writes it into the name field, so that hook must run
 * first for the field to be prefilled. A dialog sets the chosen question text into both the
 * `question` field and its label. Submit checks the input and posts the user name, the new
 * password, the question and the answer to the find-password endpoint. On a success status it
 * saves the new login, broadcasts it inside the app package and closes the activity. The server
 * message is shown either way.
 */
package com.cs.csgamesdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.account.OnDialogListener;
import com.loopj.android.http.RequestParams;
import com.cs.csgamesdk.http.progress.DefaultHttpProgress;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.http.work.ProgressDataCallback;
import com.cs.csgamesdk.text.dialog.CS_QuestionDialog;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.CSAppealWebView;

import org.apache.http.Header;

public class QuestionFindFragment extends BaseFragment {

	private EditText mEtUserName;
	private EditText mEtNewPassword;
	private TextView mTxtQuestion;
	private EditText mEtAnswer;
	private Button mBtnFindPassword;
	private ImageView mImgSelectQuestion;
	private String mUserName;
	private String question;
	private TextView mService;
	
	@Override
	public void onClick(View v) {
		// View ids are looked up by resource name at click time, so each branch matches only if
		// the layout defines a view with that name.
		if (v.getId() == ResourceUtil.getId(getActivity(), "btn_questionfindpwd_submit")) {
			modifyPassword();
		}else if(v.getId() == ResourceUtil.getId(getActivity(), "img_questionfindpwd_questionoptions")){
			selectQuestion();
		}else if(v.getId() == ResourceUtil.getId(getActivity(), "cs_service")){
			Intent intent = new Intent();
			intent.setClass(getActivity(), CSAppealWebView.class);
			getActivity().startActivity(intent);
		}
	}
	
	/**
	 * 选择问题
	 */
	private void selectQuestion() {
		CS_QuestionDialog questionDialog = new CS_QuestionDialog(getActivity(), new OnDialogListener() {

			@Override
			public void onImageClick(View v) {
				// Each dialog row sets one fixed question text in both the field and the label. A
				// click on any other view keeps the earlier choice.
				if (v.getId() == ResourceUtil.getId(getActivity(), "lly_question")) {
					question = "我就读的第一所学校的名称？";
					mTxtQuestion.setText(question);
					
				}else if(v.getId() == ResourceUtil.getId(getActivity(), "lly_question1")){
					question = "我最喜欢的休闲运动是什么？";
					mTxtQuestion.setText(question);
					
				}else if(v.getId() == ResourceUtil.getId(getActivity(), "lly_question2")){
					question = "我最喜欢的运动员是谁？";
					mTxtQuestion.setText(question);
					
				}else if(v.getId() == ResourceUtil.getId(getActivity(), "lly_question3")){
					question = "我最喜欢的物品的名称？";
					mTxtQuestion.setText(question);
					
				}else if(v.getId() == ResourceUtil.getId(getActivity(), "lly_question4")){
					question = "我最喜欢的歌曲？";
					mTxtQuestion.setText(question);
					
				}else if(v.getId() == ResourceUtil.getId(getActivity(), "lly_question5")){
					question = "我最喜欢的食物？";
					mTxtQuestion.setText(question);
					
				}else if(v.getId() == ResourceUtil.getId(getActivity(), "lly_question6")){
					question = "我最爱的人的名字？";
					mTxtQuestion.setText(question);
					
				}else if(v.getId() == ResourceUtil.getId(getActivity(), "lly_question7")){
					question = "我最爱的电影？";
					mTxtQuestion.setText(question);
					
				}else if(v.getId() == ResourceUtil.getId(getActivity(), "lly_question8")){
					question = "我妈妈的生日？";
					mTxtQuestion.setText(question);
					
				}else if(v.getId() == ResourceUtil.getId(getActivity(), "lly_question9")){
					question = "我的初恋日期？";
					mTxtQuestion.setText(question);
					
				}
				
			}
			
		});
		questionDialog.show();
	}

	/**
	 * 修改密码
	 */
	private void modifyPassword() {
		// This overwrites the name taken from the arguments with what is now typed, so the request
		// and the broadcast both use the edited value.
		mUserName = mEtUserName.getText().toString().trim();
		// Declared final because the success callback below reads it.
		final String newPassword = mEtNewPassword.getText().toString().trim();
		String questionText = mTxtQuestion.getText().toString().trim();
		String answer = mEtAnswer.getText().toString().trim();
		// The check tests the field that only the dialog sets, not the label text, so a question
		// must be picked in this fragment instance. An empty answer also shows the same prompt.
		if (TextUtils.isEmpty(question) || TextUtils.isEmpty(answer)) {
			CommonUtil.showMessage(getActivity(), "请选择一个问题");
		} else {
			// The single password field is passed as both password and confirmation. The request
			// below sends it twice in the same way.
			if (CommonUtil.checkModifyPassowrdFormat(getActivity(), mUserName, newPassword, newPassword)) {
				RequestParams params = new RequestParams();
				params.put("do", "answer");
				params.put("username", mUserName);
				params.put("password", newPassword);
				params.put("password1", newPassword);
				// The question text is read from the label, which holds the same text that the
				// dialog stored in `question`.
				params.put("question", questionText);
				params.put("answer", answer);
				params.put("return_json", "1");
				JHttpClient.post(getActivity(), Constant.FIND_PASSWORD, params, Response.class, new ProgressDataCallback<Response>(new DefaultHttpProgress(getActivity(), "正在修改...")) {

					@Override
					public void onSuccess(int statusCode, Header[] headers, Response data) {
						// Constant.SUCCESS is "0"; any other status skips the save, the broadcast
						// and the finish.
						if (data.getStatus().equals(Constant.SUCCESS)) {
							// The stored login is updated before the broadcast is sent, so
							// receivers and the saved file agree on the new password.
							CommonUtil.updateLoginAccount(mUserName, newPassword, Constant.LOGIN_FILE);
						// 修改密码广播
							Intent modifyPasswordIntent = new Intent(Constant.MODIFY_PASSWORD_RECEIVER);
							// Setting the package limits delivery to receivers inside this app.
							modifyPasswordIntent.setPackage(getActivity().getPackageName());
							modifyPasswordIntent.putExtra("userName", mUserName);
							modifyPasswordIntent.putExtra("password", newPassword);
							getActivity().sendBroadcast(modifyPasswordIntent);
							getActivity().finish();
						} 
						// This runs whether or not the status was success, so server error
						// messages also reach the user.
						CommonUtil.showMessage(getActivity(), data.getMsg());
						
					}
				});
			}
		}
	}

	@Override
	protected void findViewById() {
		mEtUserName = (EditText) findViewById("et_questionfindpwd_username");
		mEtNewPassword = (EditText) findViewById("et_questionfindpwd_newpassword");
		mTxtQuestion = (TextView) findViewById("txt_questionfindpwd_question");
		mEtAnswer = (EditText) findViewById("et_questionfindpwd_answer");
		mBtnFindPassword = (Button) findViewById("btn_questionfindpwd_submit");
		mImgSelectQuestion = (ImageView) findViewById("img_questionfindpwd_questionoptions");
		mService = (TextView) findViewById("cs_service");
	}

	@Override
	protected void loadViewLayout() {
		// The layout is resolved by name, so findViewById below depends on these view names
		// existing in it.
		setContentView("cs_fm_questionfind");
	}

	@Override
	protected void processLogic() {
		mEtUserName.setText(mUserName); 
	}

	@Override
	protected void setListener() {
		// All three views share this fragment's onClick, which branches on the view id.
		mBtnFindPassword.setOnClickListener(this);
		mImgSelectQuestion.setOnClickListener(this);
		mService.setOnClickListener(this);
	}

	@Override
	protected void getExtraParams() {
		// Without arguments, mUserName stays null and the name field starts empty.
		Bundle bundle = getArguments();
		if (bundle != null) {
			mUserName = bundle.getString("userName");
		}
	}
}
