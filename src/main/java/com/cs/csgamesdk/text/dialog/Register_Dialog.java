/*
 * Shows the cs_register layout and forwards clicks on img_login_more to the OnDialogListener.
 * findViewById finds the view by its R.id, and setListener registers it, which must come after so
 * the field is already set.
 */
package com.cs.csgamesdk.text.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cs.csgamesdk.R;
import com.cs.csgamesdk.account.OnDialogListener;
import com.cs.csgamesdk.widget.BaseDialog;

public class Register_Dialog extends BaseDialog{
	 //定义回调事件，用于dialog的点击事件
	private OnDialogListener DialogListener;
	ImageView img_login_more;


	//自定义dialog的构造函数，传入listener方便扩展
	public Register_Dialog(Context context, OnDialogListener dialogListener){
		super(context,1.0f);
		this.DialogListener = dialogListener;
	}

	//点击事件直接交给回调处理
	@Override
	public void onClick(View v) {

		// Nothing here dismisses, so the dialog stays open after the callback.
		DialogListener.onImageClick(v);
	}

	@Override
	protected void loadLayout() {
		
		this.setContentView("cs_register");

	}

	@Override
	protected void findViewById() {
		img_login_more = (ImageView) findViewById(R.id.img_login_more);


	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void setListener() {
		img_login_more.setOnClickListener(this);
		
	}
}
