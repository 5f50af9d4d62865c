/*
 * Shows one overlay window at the top of the screen using the login-success layout, filled with a
 * username and a title. Tapping the title opens the url in CSBroadcastWebView unless the url is
 * "#", and tapping the return-accounts text runs the logout steps. isShown stops duplicate
 * windows, and mView and mWindowManager are kept so hidePopupWindow can remove the window later.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.widget.CSBroadcastWebView;
import com.cs.csgamesdk.widget.FloatMenuManager;

public class WindowUtils {
	private static final String LOG_TAG = "WindowUtils";

	private static View mView = null;
	private static WindowManager mWindowManager = null;
	private static Context mContext = null;
	/**
	 * Set true before the view is added and set false only when hidePopupWindow removes it.
	 */
	public static Boolean isShown = false;

	public static void showPopupWindow(final Context context, String username, String title, final String url) {
		
		// A second call while the window is showing does nothing, even with a different title or
		// url.
		if (isShown) {
			return;
		}
		isShown = true;
		mContext = context.getApplicationContext();
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mView = setUpView(context, username, title, url);
		// Not focusable, so key input stays with the window behind; not touch-modal, so touches
		// outside the overlay pass through; and no layout limits, so it may extend past the screen
		// edges.
		LayoutParams params = new LayoutParams(  
				LayoutParams.WRAP_CONTENT,   
				LayoutParams.WRAP_CONTENT,   
				LayoutParams.LAST_APPLICATION_WINDOW,
				LayoutParams.FLAG_NOT_FOCUSABLE |//不获取焦点
				LayoutParams.FLAG_NOT_TOUCH_MODAL |
				LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				PixelFormat.TRANSLUCENT//透明
		);  
		params.x = 0;  
		params.y = 0;  
		params.format = PixelFormat.TRANSLUCENT;  
		// These override the constructor's size so the overlay spans the full width.
		params.width = LayoutParams.MATCH_PARENT;  
		params.height = LayoutParams.WRAP_CONTENT;  
		params.gravity = Gravity.TOP;//显示在屏幕顶部  
		mWindowManager.addView(mView, params);  
	}
	private static View setUpView(final Context context, String username, String title, final String url) {
		View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "cs_dialog_login_success"), null);
		final RelativeLayout rl = (RelativeLayout) view.findViewById(ResourceUtil.getId(context, "relativeLayout"));
		TextView titleView = (TextView) view.findViewById(ResourceUtil.getId(context, "test"));
		TextView userNameView = (TextView) view.findViewById(ResourceUtil.getId(context, "login_success_name"));
		userNameView.setText(username);
		titleView.setText(title);
		// A url of "#" means the title has no click action.
		if (!url.equals("#")) {
			titleView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					// 传递url
					intent.putExtra("url", url);
					intent.putExtra("title", "广播通告");
					intent.setClass(context, CSBroadcastWebView.class);
					context.startActivity(intent);
				}
			});
		}
		TextView returnAccountView = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_return_accounts"));
		returnAccountView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 调用游戏的登出接口
				if (CSGameSDK.listener != null) {
					CSGameSDK.listener.onLogout();
				}
				FloatMenuManager.getInstance().hideFloatMenu();
				// Runs after the game's logout listener and hiding the floating menu, and before
				// the overlay is removed.
				Intent logout = new Intent(Constant.LOGOUT_RECEIVER);
				context.sendBroadcast(logout);
				hidePopupWindow();
			}
		});
		
		// After 0.5 seconds only the inner layout is hidden; the window stays attached and isShown
		// stays true until hidePopupWindow runs.
		new CountDownTimer(500, 500) {
			public void onTick(long millisUntilFinished) {
			}
			// 计时完毕隐藏布局
			public void onFinish() {
				rl.setVisibility(View.GONE);

			}
		}.start();
		return view;
	}
	
	
	public static void hidePopupWindow() {
		// Calling this when nothing is shown does nothing.
		if (isShown && null != mView) {
			mWindowManager.removeView(mView);
			isShown = false;
		}
	}
}
