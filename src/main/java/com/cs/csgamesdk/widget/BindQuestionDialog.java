/*
 * Lets the user pick one of ten fixed security questions from a CS_QuestionDialog and submit it
 * with a typed answer to the account endpoint. onClick routes the three clickable views.
 * selectQuestion stores the chosen text in the question field and shows it in mTxtQuestion, and
 * bindQuestion reads both back before posting. On a success status the dialog closes and a
 * CSSafetyResult opens, and the server message is shown for every response.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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

import org.apache.http.Header;

/**
 * 绑定密保问题页
 *
 */
public class BindQuestionDialog extends BaseDialog {
	private Button mBtnBind;
	private TextView mTxtQuestion;
	private EditText mEtAnswer;
	private ImageView mImgSelectQuestion;
	private TextView back;
	/**
	 * Set only by the question picker; it stays null until a question is chosen, and bindQuestion
	 * checks it before sending.
	 */
	private String question;

	public BindQuestionDialog(Context context) {
		super(context, true);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by resource ids looked up by name at runtime, so every branch calls
		// ResourceUtil.getId with the layout name.
		if (v.getId() == ResourceUtil.getId(getContext(), "btn_bindquestion_bind")) {
			bindQuestion();
		} else if (v.getId() == ResourceUtil.getId(getContext(),
				"img_bind_questionoptions")) {
			// 选择问题
			selectQuestion();
		} else if (v.getId() == ResourceUtil.getId(getContext(), "img_bindquestion_back")) {
			dismiss();
		}
	}

	/** 选择问题 */
	private void selectQuestion() {
		CS_QuestionDialog questionDialog = new CS_QuestionDialog(getContext(),
				new OnDialogListener() {
					@Override
					public void onImageClick(View v) {
						// Each row id maps to one fixed question text. A click on any other view
						// leaves both question and the label unchanged.
						if (v.getId() == ResourceUtil.getId(getContext(),
								"lly_question")) {
							question = "我就读的第一所学校的名称？";					
							mTxtQuestion.setText(question);
						} else if (v.getId() == ResourceUtil.getId(getContext(),
								"lly_question1")) {
							question = "我最喜欢的休闲运动是什么？";					
							mTxtQuestion.setText(question);
						} else if (v.getId() == ResourceUtil.getId(getContext(),
								"lly_question2")) {
							question = "我最喜欢的运动员是谁？";							
							mTxtQuestion.setText(question);
						} else if (v.getId() == ResourceUtil.getId(getContext(),
								"lly_question3")) {
							question = "我最喜欢的物品的名称？";						
							mTxtQuestion.setText(question);
						} else if (v.getId() == ResourceUtil.getId(getContext(),
								"lly_question4")) {
							question = "我最喜欢的歌曲？";							
							mTxtQuestion.setText(question);
						} else if (v.getId() == ResourceUtil.getId(getContext(),
								"lly_question5")) {
							question = "我最喜欢的食物？";						
							mTxtQuestion.setText(question);
						} else if (v.getId() == ResourceUtil.getId(getContext(),
								"lly_question6")) {
							question = "我最爱的人的名字？";							
							mTxtQuestion.setText(question);
						} else if (v.getId() == ResourceUtil.getId(getContext(),
								"lly_question7")) {
							question = "我最爱的电影？";							
							mTxtQuestion.setText(question);
						} else if (v.getId() == ResourceUtil.getId(getContext(),
								"lly_question8")) {
							question = "我妈妈的生日？";							
							mTxtQuestion.setText(question);
						} else if (v.getId() == ResourceUtil.getId(getContext(),
								"lly_question9")) {
							question = "我的初恋日期？";							
							mTxtQuestion.setText(question);
						}
						
					}
				});
		questionDialog.show();
	}

	/** 修改密保 */
	private void bindQuestion() {
		// The question sent is read from the label, which the picker sets at the same time as the
		// question field.
		String questions = mTxtQuestion.getText().toString().trim();
		String answer = mEtAnswer.getText().toString().trim();
		// Stops before any request when no question was picked or the trimmed answer is empty, and
		// shows the same prompt in both cases.
		if(TextUtils.isEmpty(question)||TextUtils.isEmpty(answer)){
			CommonUtil.showMessage(getContext(),"请选择一个问题");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("do", "pwd_bh");
		params.put("question", questions);
		params.put("answer", answer);
		// 不记录密保答案
		Log.e("tag", "绑定问题请求参数：do=pwd_bh, question=" + questions);
		// The callback parses the body as Response, and DefaultHttpProgress shows the progress
		// text while the request runs.
		JHttpClient.post(getContext(), "https://api.gamesdk.example/h5/users/users_do.php", params, Response.class,
				new ProgressDataCallback<Response>(new DefaultHttpProgress(
						getContext(), "正在修改...")) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							Response data) {
						// Only a status equal to Constant.SUCCESS closes this dialog and opens the
						// success result; otherwise the dialog stays open so the user can try
						// again.
						if (data.getStatus().equals(Constant.SUCCESS)) {
							BindQuestionDialog.this.dismiss();					
							CSSafetyResult result=new CSSafetyResult(BindQuestionDialog.this.getContext(), "恭喜设置密保成功");
							result.show();							
						}				
						// Runs for both success and failure statuses, so the server's msg is
						// always shown to the user.
						CommonUtil.showMessage(BindQuestionDialog.this.getContext(),data.getMsg());
					}
				});
	}

	@Override
	protected void findViewById() {
		mTxtQuestion = (TextView) findViewById("txt_bind_question");
		mEtAnswer = (EditText) findViewById("et_bind_answer");
		mBtnBind = (Button) findViewById("btn_bindquestion_bind");
		mImgSelectQuestion = (ImageView) findViewById("img_bind_questionoptions");
		back = (TextView) findViewById("img_bindquestion_back");
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void setListener() {
		// One dialog instance receives all three clicks and tells them apart in onClick.
		mBtnBind.setOnClickListener(this);
		mImgSelectQuestion.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_dialog_bind_question");
	}
}
