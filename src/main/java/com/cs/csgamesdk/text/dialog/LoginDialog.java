/*
 * Shows the cs_login layout at scale 1.0 through BaseDialog's hooks; onClick dismisses the dialog
 * and then passes the clicked view to the OnDialogListener. No views are bound and no click
 * listeners are set in this class.
 */
package com.cs.csgamesdk.text.dialog;

import android.content.Context;
import android.view.View;

import com.cs.csgamesdk.account.OnDialogListener;
import com.cs.csgamesdk.widget.BaseDialog;

public class LoginDialog extends BaseDialog{
	 //定义回调事件，用于dialog的点击事件
	private OnDialogListener DialogListener;
	//自定义dialog的构造函数，传入listener方便扩展
	public LoginDialog(Context context, OnDialogListener dialogListener){
		super(context,1.0f);
		this.DialogListener = dialogListener;
	}

	//点击后关闭dialog，然后回调
	@Override
	public void onClick(View v) {
			// Dismiss comes before the callback, whatever view was clicked.
			this.dismiss();
		DialogListener.onImageClick(v);
	}

	@Override
	protected void loadLayout() {
		
		this.setContentView("cs_login");

	}

	@Override
	protected void findViewById() {


	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void setListener() {
		
		
	}
}
