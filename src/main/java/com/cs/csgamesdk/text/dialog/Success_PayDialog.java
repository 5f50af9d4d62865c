/*
 * Payment-success dialog using cs_activity_pay_success; its return text view and button both close
 * it. setListener registers the views that findViewById found, and onClick dismisses first and
 * then passes the clicked view to the OnDialogListener.
 */
package com.cs.csgamesdk.text.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.cs.csgamesdk.account.OnDialogListener;
import com.cs.csgamesdk.widget.BaseDialog;

public class Success_PayDialog extends BaseDialog{
	 //定义回调事件，用于dialog的点击事件
	private OnDialogListener DialogListener;
	private View tv_return;
	private Button btn_return;

	//自定义dialog的构造函数，传入listener方便扩展
	public Success_PayDialog(Context context, OnDialogListener dialogListener){
		super(context,1.0f);
		this.DialogListener = dialogListener;
	}

	//点击后关闭dialog，然后回调
	@Override
	public void onClick(View v) {
			// Both registered views lead here, so either one closes the dialog without any id
			// check.
			this.dismiss();
		DialogListener.onImageClick(v);
	}

	@Override
	protected void loadLayout() {
		
		this.setContentView("cs_activity_pay_success");

	}

	@Override
	protected void findViewById() {
		tv_return = findViewById("tv_return");
		btn_return = (Button)findViewById("btn_return");

	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void setListener() {
		tv_return.setOnClickListener(this);
		btn_return.setOnClickListener(this);
		
	}
}
