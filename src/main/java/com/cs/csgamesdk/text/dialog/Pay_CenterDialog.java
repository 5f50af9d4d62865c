/*
 * Payment-center dialog that lets the user pick one payment method from four check boxes and shows
 * its name in cs_pay_mode. Every click goes first to the OnDialogListener. The close view then
 * dismisses the dialog. A method view clears all four boxes through initCheck, then checks the
 * chosen one and updates the label.
 */
package com.cs.csgamesdk.text.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cs.csgamesdk.account.OnDialogListener;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.BaseDialog;

public class Pay_CenterDialog extends BaseDialog{
	 //定义回调事件，用于dialog的点击事件
	private OnDialogListener DialogListener;
	/**
	 * Close control bound by the cs_pay_close name; its click dismisses the dialog.
	 */
	private View tv_return;
	private Button btn_return;
	private CheckBox im_wxpay;
	private CheckBox im_platform;
	private CheckBox im_alipay;
	private CheckBox im_yinglian;
	private TextView tx_pay_mode;
	//自定义dialog的构造函数，传入listener方便扩展
	public Pay_CenterDialog(Context context, OnDialogListener dialogListener){
		super(context,1.0f);
		this.DialogListener = dialogListener;

	}

	//先回调，再处理关闭按钮和支付方式的选择
	@Override
	public void onClick(View v) {
		// The callback runs before any local handling, so the listener sees the click even when
		// the dialog then closes.
		DialogListener.onImageClick(v);
		if (v.getId() ==  ResourceUtil.getId(getContext(), "cs_pay_close")) {
			this.dismiss();
		}
		// These are separate ifs, each matching one named view; btn_return's id is not tested, so
		// its click only reaches the listener.
		if (v.getId() ==  ResourceUtil.getId(getContext(), "cs_pay_wxpay")) {
			initCheck();
			tx_pay_mode.setText("微信");
			im_wxpay.setChecked(true);
		}
		if (v.getId() ==  ResourceUtil.getId(getContext(), "cs_pay_alipay")) {
			initCheck();
			tx_pay_mode.setText("支付宝");
			im_alipay.setChecked(true);
		}
		if (v.getId() ==  ResourceUtil.getId(getContext(), "cs_pay_platform")) {
			initCheck();
			tx_pay_mode.setText("平台币");
			im_platform.setChecked(true);
		}
		if (v.getId() ==  ResourceUtil.getId(getContext(), "cs_pay_yinglian")) {
			initCheck();
			tx_pay_mode.setText("银联");
			im_yinglian.setChecked(true);
		}
	}
	/**
	 * A CheckBox toggles itself on click before onClick runs; clearing all four and then
	 * re-checking the tapped one keeps it checked even if the tap had unchecked it.
	 */
	private void initCheck()
	{
		im_wxpay.setChecked(false);
		im_alipay.setChecked(false);
		im_platform.setChecked(false);
		im_yinglian.setChecked(false);
	}
	@Override
	protected void loadLayout() {
		this.setContentView("cs_activity_pay_center");
	}

	@Override
	protected void findViewById() {
		// Names resolve inside cs_activity_pay_center, which loadLayout sets just before.
		tv_return = findViewById("cs_pay_close");
		btn_return = (Button)findViewById("btn_return");
		im_wxpay = (CheckBox)findViewById("im_wxpay");
		im_wxpay = (CheckBox)findViewById("cs_pay_wxpay");
		im_alipay =(CheckBox)findViewById("cs_pay_alipay");
		im_platform=(CheckBox)findViewById("cs_pay_platform");
		im_yinglian=(CheckBox)findViewById("cs_pay_yinglian");
		tx_pay_mode =(TextView)findViewById("cs_pay_mode");
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void setListener() {
		tv_return.setOnClickListener(this);
		btn_return.setOnClickListener(this);
		im_wxpay.setOnClickListener(this);
		im_alipay.setOnClickListener(this);
		im_platform.setOnClickListener(this);
		im_yinglian.setOnClickListener(this);
	}


}
