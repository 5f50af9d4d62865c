/*
 * Shows a tappable icon on the left edge of the current Activity and opens a popup menu beside it
 * when tapped. One shared instance tracks the single icon view and its menu, so showing on a new
 * Activity first removes the icon from the old one. Both show and hide may be called from any
 * thread, because each re-posts itself to the main looper. A tap goes through toggleMenu, which
 * builds a NewFloatMenuItem anchored to the icon and swaps the icon image while the menu is open.
 */
package com.cs.csgamesdk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.UIVersionUtils;

/**
 * 游戏内悬浮菜单管理：在游戏界面左侧显示悬浮图标，点击展开菜单
 */
public class FloatMenuManager {

	private static final String TAG = "FloatMenuManager";
	private static final int ICON_SIZE_DP = 48;

	private static FloatMenuManager sInstance;

	/**
	 * Bound to the main looper so that calls made from other threads are re-run on the UI thread,
	 * where views may be added and removed.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ImageView mFloatView;// 悬浮图标
	private NewFloatMenuItem mMenu;// 展开的菜单
	private boolean mIsRegister;// 是否刚注册的账号

	private FloatMenuManager() {
	}

	/**
	 * Lazily creates the one instance; synchronized so two threads cannot each build one. Through
	 * it, the icon and menu state is shared by every Activity.
	 */
	public static synchronized FloatMenuManager getInstance() {
		if (sInstance == null) {
			sInstance = new FloatMenuManager();
		}
		return sInstance;
	}

	public void setRegister(boolean register) {
		mIsRegister = register;
	}

	/**
	 * 显示悬浮图标（可在任意线程调用）
	 */
	public void showFloatMenu(final Context context) {
		// Off the main thread, the same call is queued to run again on the UI thread and this call
		// returns at once, so the icon appears later.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					showFloatMenu(context);
				}
			});
			return;
		}
		final Activity activity = findActivity(context);
		if (activity == null || activity.isFinishing()) {
			L.e(TAG, "no activity to show the float menu on");
			return;
		}
		// An existing icon is kept only when it is attached to this very Activity. An icon left on
		// another or detached Activity is torn down first, so at most one icon exists.
		if (mFloatView != null) {
			if (mFloatView.getContext() == activity && mFloatView.getParent() != null) {
				return;// 已在该界面显示
			}
			hideFloatMenu();
		}
		ImageView icon = new ImageView(activity);
		UIVersionUtils.setFloatIcon(icon, activity);
		int size = CommonUtil.dip2px(activity, ICON_SIZE_DP);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.TOP);
		// The icon sits a third of the way down the reported screen height: a value of 1920 gives
		// a top margin of 640.
		lp.topMargin = CommonUtil.getHeightMetrics(activity) / 3;
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleMenu(activity);
			}
		});
		((ViewGroup) activity.getWindow().getDecorView()).addView(icon, lp);
		// Stored only after it is attached, so hideFloatMenu can always find its parent to remove
		// it from.
		mFloatView = icon;
	}

	/**
	 * 隐藏悬浮图标及菜单（可在任意线程调用）
	 */
	public void hideFloatMenu() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					hideFloatMenu();
				}
			});
			return;
		}
		// The menu is dismissed before the icon is removed, and both fields are cleared so the
		// next show builds everything fresh.
		if (mMenu != null) {
			if (mMenu.isShowing()) {
				mMenu.dismiss();
			}
			mMenu = null;
		}
		if (mFloatView != null) {
			ViewGroup parent = (ViewGroup) mFloatView.getParent();
			if (parent != null) {
				parent.removeView(mFloatView);
			}
			mFloatView = null;
		}
	}

	/** 点击图标：展开或收起菜单 */
	private void toggleMenu(final Activity activity) {
		// A second tap closes the open menu; its dismiss listener then restores the normal icon
		// image.
		if (mMenu != null && mMenu.isShowing()) {
			mMenu.dismiss();
			return;
		}
		// Captured locally so the dismiss listener restores this exact view even if mFloatView is
		// later replaced. The field is null if the icon was hidden before the click ran.
		final ImageView icon = mFloatView;
		if (icon == null) {
			return;
		}
		mMenu = new NewFloatMenuItem(activity, NewFloatMenuItem.LEFT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				UIVersionUtils.setFloatIcon(icon, activity);
			}
		});
		UIVersionUtils.setLeftFloatIcon(icon, activity);
		// 菜单贴在图标右侧，与图标顶部对齐
		mMenu.showAsDropDown(icon, icon.getWidth(), -icon.getHeight());
	}

	/**
	 * Unwraps ContextWrapper layers until an Activity turns up. A chain with no Activity, such as
	 * an Application context, ends in null and the icon is not shown.
	 */
	private static Activity findActivity(Context context) {
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}
}
