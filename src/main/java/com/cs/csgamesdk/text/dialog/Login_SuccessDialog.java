/*
 * Shows a login-success banner with the user name passed in, using the cs_h5_login_success layout.
 * The SuccessDialog hooks bind the views, then set the name and flip the system UI flags in
 * processLogic, then register the switch-account text and the relative layout for clicks. Every
 * click goes to the OnDialogListener first. A click on tv_return_accounts then notifies
 * CSGameSDK.listener of logout, hides the float menu and dismisses the dialog.
 */
package com.cs.csgamesdk.text.dialog;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.csgamesdk.account.OnDialogListener;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.MarqueeTextView;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.csgamesdk.widget.SuccessDialog;

public class Login_SuccessDialog extends SuccessDialog {
	//定义回调事件，用于dialog的点击事件
	private OnDialogListener DialogListener;
    /**
     * User name set in the constructor and written into login_success_name by processLogic.
     */
    private String text;
	private TextView tv_return_accounts;
	private TextView tv_success_name;
	private MarqueeTextView mText;
	private LinearLayout layout;
	private RelativeLayout relativeLayout;

	/**
	 *
	 * @param context
	 * @param dialogListener
	 * @param text 显示用户名称
	 */
	public Login_SuccessDialog(Context context, OnDialogListener dialogListener, String text) {
		super(context,1.0f, Gravity.TOP);
		DialogListener = dialogListener;
		this.text=text;
	}

	public void onClick(View v) {
		DialogListener.onImageClick(v);
		// Only the switch-account view leads to logout; clicks on relativeLayout reach only the
		// listener.
		if (v.getId() == ResourceUtil.getId(getContext(), "tv_return_accounts")) {
			// CSGameSDK.listener is a static field that may be unset, hence the null check before
			// onLogout.
			if (CSGameSDK.listener != null) {
				CSGameSDK.listener.onLogout();
			}
			FloatMenuManager.getInstance().hideFloatMenu();
			Log.e("tag", "切换账号");
			this.dismiss();
		}
	}

	@Override
	protected void findViewById() {
		tv_return_accounts = (TextView) findViewById("tv_return_accounts");
		tv_success_name = (TextView) findViewById("login_success_name");
		mText =(MarqueeTextView) findViewById("test");//MarqueeTextView是自定义的控件
		layout = (LinearLayout) findViewById("my_layout");
		relativeLayout = (RelativeLayout) findViewById("relativeLayout");
	}

	@Override
	protected void processLogic() {
		tv_success_name.setText(text);
		toggleHideyBar();
	}

	/**
	 * Flips three system UI flags with XOR rather than setting them, so each call inverts the
	 * previous state. Starting from 0 on API 18 or later, it sets HIDE_NAVIGATION, FULLSCREEN and
	 * IMMERSIVE_STICKY, and a second call clears all three.
	 */
	public void toggleHideyBar() {

		// getSystemUiVisibility() 返回当前启用的UI标志位
		int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
		int newUiOptions = uiOptions;
		// True when IMMERSIVE_STICKY is already set; it only picks the log message and does not
		// change what is written.
		boolean isImmersiveModeEnabled =
				((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
		if (isImmersiveModeEnabled) {
			Log.e("TAG", "Turning immersive mode mode off. ");
		} else {
			Log.e("TAG", "Turning immersive mode mode on.");
		}

		// 切换导航栏隐藏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Each flip is guarded by the API level that introduced its flag, so older devices get
			// fewer changes.
			newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}

		// 切换状态栏隐藏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
		}

		// 切换沉浸模式
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}

		getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
	}

	@Override
	protected void setListener() {
		tv_return_accounts.setOnClickListener(this);
		relativeLayout.setOnClickListener(this);
	}

	@Override
	protected void loadLayout() {
		// 1: 普通样式, 2: H5样式
		int showStyle = 2;
		// showStyle is 2 here, which selects cs_h5_login_success.
		switch (showStyle) {
			case 1:
				this.setContentView("cs_login_success");

				break;
			case 2:
				this.setContentView("cs_h5_login_success");
				break;
			default:
				break;
		}
	}
}
