/*
 * Shows a read-only summary of a binding. The three constructor strings fill the number,
 * description and service-link labels, and the account name comes from the last login saved under
 * Constant.LOGIN_FILE. Both close controls dismiss the dialog, and the underlined service text
 * opens CSServerWebView.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;

public class CSBindDetailDialog extends BaseDialog {
	/**
	 * Label texts supplied by the caller; they are only displayed, never parsed.
	 */
	private String bindInfo;
	private String text;
	private String server;
	private TextView mTvnumber;
	private Button mBtback;
	private TextView back;
	private TextView mTvname;
	private TextView mText;
	private TextView mServer;

	public CSBindDetailDialog(Context context, String bindInfo, String text,
			String server) {
		super(context, true);
		this.bindInfo = bindInfo;
		this.text = text;
		this.server = server;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(getContext(),
				"img_bind_details_back")) {
			dismiss();
		} else if (v.getId() == ResourceUtil.getId(getContext(), "btn_back")) {
			dismiss();
		} else if (v.getId() == ResourceUtil.getId(getContext(), "cs_server")) {
			// Starts the activity from the dialog's own context and passes no extras.
			Intent intent = new Intent();
			intent.setClass(getContext(), CSServerWebView.class);
			getContext().startActivity(intent);
		}
	}

	@Override
	protected void findViewById() {
		mTvnumber = (TextView) findViewById("tv_bind_number");
		mTvname = (TextView) findViewById("tv_username");
		mBtback = (Button) findViewById("btn_back");
		back = (TextView) findViewById("img_bind_details_back");
		mText = (TextView) findViewById("bind_textview");
		mServer = (TextView) findViewById("cs_server");
	}

	@Override
	protected void processLogic() {
		Account account = CommonUtil.getLastLoginAccount(Constant.LOGIN_FILE);
		// When no saved account is found, the name label keeps its layout text.
		if (account != null) {
			mTvname.setText("您的帐号：" + account.getUserName());
		}
		mTvnumber.setText(bindInfo);
		mText.setText(text);
		mServer.setText(server);
		// The underline marks the service text as the clickable link that setListener wires to
		// onClick.
		mServer.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	protected void setListener() {
		mBtback.setOnClickListener(this);
		back.setOnClickListener(this);
		mServer.setOnClickListener(this);
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_bind_details");
	}
}
