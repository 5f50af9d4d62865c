/*
 * Shows the auto-login layout, then closes itself and opens CSMobileLogin in auto-login mode on
 * the first tick of a background timer. processLogic starts a thread that posts a message every
 * 250 ms until mCancel is set, and handler does the hand-off on its own Looper. dismiss sets
 * mCancel, which ends the loop and makes handler drop ticks still queued.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;

/**
 * 自动登录手机界面
 *
 */
public class AutoMobileLogin extends BaseDialog{

	/**
	 * 进度条数量
	 */
	public static final int PROGRESS_COUNT = 12;

	private CSCallback<LoginResponse> mCallback;
	/**
	 * Only stopProgress sets this, and nothing clears it, so the timer thread leaves its loop
	 * after its current sleep.
	 */
	private boolean mCancel;
	private Account mLastLoginAccount;
	/**
	 * 进度条图片id
	 */
	private int[] mRbtnId;

	public void setCallback(CSCallback<LoginResponse> callback){
		this.mCallback = callback;
	}

	public AutoMobileLogin(Context context) {
		super(context, 0.714285714f);
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_dialog_login_autologin");
	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void processLogic() {
		// BaseDialog calls this during onCreate, so the first tick is posted at once and the
		// hand-off follows almost straight after the dialog is first shown.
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
	}

	@Override
	public void onClick(View v) {
	}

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
		CSMobileLogin login = new CSMobileLogin(getContext());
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
	 * It is built in a field initializer with the no-argument Handler constructor, so it delivers
	 * on the Looper of the thread that creates this dialog.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The first message dismisses this dialog, which stops the loop, and opens
			// CSMobileLogin with auto login on; messages queued behind it are dropped.
			if (mCancel) {
				return;
			}
			// dismiss runs first, so mCancel is set before CSMobileLogin opens. The callback and
			// account are read only here, so whatever was set before the first tick is what gets
			// passed on.
			dismiss();
			accessLoginDialog(true);
		}
	};
}
