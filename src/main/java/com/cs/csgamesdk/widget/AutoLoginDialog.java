package com.cs.csgamesdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.util.ResourceUtil;

/**
 * 自动登录窗口
 *
 */
public class AutoLoginDialog extends BaseDialog{

	/**
	 * 进度条数量
	 */
	public static final int PROGRESS_COUNT = 12;

	private TextView mTxtTitle;
	private TextView mTxtUserName;
	private RadioGroup mRgpProgress;
	private Button mBtnCancel;
	private CSCallback<LoginResponse> mCallback;
	private boolean mCancel;
	private Account mLastLoginAccount;
	/**
	 * 进度条图片id
	 */
	private int[] mRbtnId;

	public void setCallback(CSCallback<LoginResponse> callback){
		this.mCallback = callback;
	}

	/**
	 * The scale 0.714285714 is about 5/7; BaseDialog multiplies its dp sizes by it, so 420 dp
	 * becomes 300 dp on a wide portrait screen.
	 */
	public AutoLoginDialog(Context context) {
		super(context, 0.714285714f);
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_dialog_login_autologin");
	}

	@Override
	protected void findViewById() {
		mTxtTitle = (TextView) findViewById("txt_autologin_title");
		mTxtUserName = (TextView) findViewById("txt_autologin_username");
		mRgpProgress = (RadioGroup) findViewById("rgp_autologin_progress");
		mBtnCancel = (Button) findViewById("btn_autologin_cancel");
	}

	@Override
	protected void processLogic() {
		mRbtnId = new int[] {
				ResourceUtil.getId(getContext(), "radio0"),
				ResourceUtil.getId(getContext(), "radio1"),
				ResourceUtil.getId(getContext(), "radio2"),
				ResourceUtil.getId(getContext(), "radio3")
		};
		if(mLastLoginAccount != null){ //取出上次登录记录
			mTxtUserName.setText(mLastLoginAccount.getUserName());
		}
		// The timer starts after the user name is set; the handler closes this dialog once
		// PROGRESS_COUNT ticks have been shown.
		startProgress();
	}
	
	/**
	 * 开始自动登录进度条
	 */
	private void startProgress(){
		new Thread(new ProgressRunnable()).start();
	}
	
	/**
	 * 停止自动登录进度条
	 */
	private void stopProgress(){
		mCancel = true; //停止自动登录
	}

	@Override
	protected void setListener() {
		mBtnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == ResourceUtil.getId(getContext(), "btn_autologin_cancel")){ //取消
			//取消自动登录回到账号登陆窗口
			dismiss();
			// Dismiss first so that mCancel stops the loop, then open the login window with auto
			// login off.
			accessLoginDialog(false);
		}
	}

	/**
	 * Must be called before the first show(). processLogic runs from onCreate and reads this
	 * account only once to fill the user name.
	 */
	public void setLastLoginAccount(Account lastLoginAccount) {
		mLastLoginAccount = lastLoginAccount;
	}

	@Override
	public void dismiss() {
		stopProgress(); //停止进度条
		super.dismiss();
	}

	/**
	 * 接入登录窗口
	 * @param isAutoLogin false=设置 autologin字段0，手动登录
	 * 					  true=设置 autologin字段1，自动登录
	 */
	private void accessLoginDialog(boolean isAutoLogin) {
		CSLogin login = new CSLogin(getContext());
		login.setIsAutoLogin(isAutoLogin);
		login.setCallback(mCallback);
		login.setLastLoginAccount(mLastLoginAccount);
		login.show();
	}
	
	/**
	 * 进度循环
	 *
	 */
	private class ProgressRunnable implements Runnable{
		
		int number = 0;
		
		@Override
		public void run() {
			// dismiss sets mCancel. Until then a message is sent every 250 ms, with arg1 counting
			// ticks 0, 1, 2 and so on. An interrupt only cuts one wait short.
			while(!mCancel){
				Message msg = new Message();
				msg.what = 100;
				msg.arg1 = number;
				handler.sendMessage(msg); //发送信息到handler
			
				try {
					Thread.sleep(250); //进度条间隔时间
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				number ++; //循环累加
			}
		}
	}
	
	/**
	 * This handler is created in a field initializer, so it uses the looper of the thread that
	 * builds the dialog. handleMessage runs there, not on the progress thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Each tick moves the progress; after PROGRESS_COUNT ticks dismiss stops the loop, then
			// the login window opens with auto login on, given the same callback and account.
			// Ticks still queued after a cancel or dismiss are dropped.
			if (mCancel) {
				return;
			}
			if (msg.arg1 < PROGRESS_COUNT) {
				mRgpProgress.check(mRbtnId[msg.arg1 % mRbtnId.length]);
				return;
			}
			dismiss();
			accessLoginDialog(true);
		}
	};
}
