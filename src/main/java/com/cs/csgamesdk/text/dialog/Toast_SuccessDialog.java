/*
 * Success dialog using cs_toast_success. During setup, processLogic flips the window's system UI
 * flags. Any click that reaches onClick dismisses the dialog and then calls the OnDialogListener.
 * No views are bound and no click listeners are set in this class.
 */
package com.cs.csgamesdk.text.dialog;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.cs.csgamesdk.account.OnDialogListener;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.BaseDialog;

public class Toast_SuccessDialog  extends BaseDialog {
	 //定义回调事件，用于dialog的点击事件
	private OnDialogListener DialogListener;

	//自定义dialog的构造函数，传入listener方便扩展
	public Toast_SuccessDialog(Context context, OnDialogListener dialogListener){
		super(context,1.0f);
		this.DialogListener = dialogListener;

	}

	//点击后关闭dialog，然后回调
	@Override
	public void onClick(View v) {
			this.dismiss();
		DialogListener.onImageClick(v);
	}

	@Override
	protected void loadLayout() {
		
		// Resolves the id first and calls the int overload, where the other dialogs pass the name
		// string.
		this.setContentView(ResourceUtil.getLayoutId(getContext(),"cs_toast_success"));

	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void processLogic() {
		// Runs during setup, so the bar flags this dialog starts with are inverted once it is
		// built.
		toggleHideyBar();
	}

	/**
	 * XOR flips each flag: if HIDE_NAVIGATION, FULLSCREEN and IMMERSIVE_STICKY are all clear, API
	 * 18 or later sets all three, and if all are set, they are cleared. Flags outside these three
	 * keep their value.
	 */
	public void toggleHideyBar() {

		// getSystemUiVisibility() 返回当前启用的UI标志位
		int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
		int newUiOptions = uiOptions;
		// Only chooses which log line is written; the flags are flipped either way.
		boolean isImmersiveModeEnabled =
				((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
		if (isImmersiveModeEnabled) {
			Log.e("TAG", "Turning immersive mode mode off. ");
		} else {
			Log.e("TAG", "Turning immersive mode mode on.");
		}

		// 切换导航栏隐藏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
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

		// The new flags apply to this dialog's own decor view.
		getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
	}
	@Override
	protected void setListener() {
	}
}
