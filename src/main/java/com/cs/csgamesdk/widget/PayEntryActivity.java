/*
 * Payment result screen that shows the payment code passed by the launching Intent and one of two
 * status images. getExtraParams reads the "code" and "success" extras. processLogic uses them
 * after findViewById has bound the views. Both return controls only finish the activity.
 */
package com.cs.csgamesdk.widget;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.ui.PayBaseActivity;
import com.cs.csgamesdk.util.ResourceUtil;

public class PayEntryActivity extends PayBaseActivity {
	/**
	 * Shown verbatim in tv_pay_success; a missing extra leaves the text empty.
	 */
	private String code;
	private TextView paycode;
	private TextView back;
	private ImageView img_login_dnsuccess;
	private ImageView img_login_success;
	private Button mBack;
	/**
	 * Status string from the Intent; only "0", "1" and "2" change the images.
	 */
	private String success;

	@Override
	protected void getExtraParams() {
		Intent intent = getIntent();
		code = intent.getStringExtra("code");
		success = intent.getStringExtra("success");
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		// The text link and the button both close the screen the same way.
		if (v.getId() == ResourceUtil.getId(this, "tv_return")) {
			finish();
		}else if(v.getId() ==  ResourceUtil.getId(this, "btn_return")){
			finish();
		}
	}

	@Override
	protected void findViewById() {
		paycode = (TextView) findViewById("tv_pay_success");
		back = (TextView) findViewById("tv_return");
		img_login_dnsuccess = (ImageView) findViewById("img_login_dnsuccess");
		img_login_success = (ImageView) findViewById("img_login_success");
		mBack = (Button) findViewById("btn_return");

	}

	@Override
	protected void loadViewLayout() {
		setContentView("cs_activity_pay_success");

	}

	@Override
	protected void processLogic() {
		paycode.setText(code);
		// Both "1" and "2" show the not-success image; any other value changes neither image and
		// leaves the layout's default visibility.
		if (success.equals("0")) {//成功
			img_login_success.setVisibility(View.VISIBLE);
			img_login_dnsuccess.setVisibility(View.GONE);
		} else if (success.equals("1")) {//失败
			img_login_success.setVisibility(View.GONE);
			img_login_dnsuccess.setVisibility(View.VISIBLE);
		} else if (success.equals("2")) {//确认中
			img_login_success.setVisibility(View.GONE);
			img_login_dnsuccess.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}
}
