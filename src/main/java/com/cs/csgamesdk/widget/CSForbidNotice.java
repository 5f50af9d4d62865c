/*
 * Dialog built from the "cs_forbid_notice" layout, with 0.9f passed to BaseDialog, that finds its
 * text views and button by resource name and dismisses itself when that button is clicked.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cs.csgamesdk.util.ResourceUtil;

public class CSForbidNotice extends BaseDialog {
	
	private TextView tvAccount;
	private TextView tvService;
	
	private Button btnForbid;
	
	public CSForbidNotice(Context context) {
		super(context, 0.9f);
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_forbid_notice");
	}

	@Override
	protected void findViewById() {
		tvAccount=(TextView) findViewById("txt_forbid_account");
		tvService=(TextView) findViewById("txt_forbid_service");
		
		// Must run before setListener, which registers this dialog as the button's click listener.
		btnForbid=(Button) findViewById("btn_forbid");
	}

	@Override
	protected void setListener() {
		btnForbid.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public void onClick(View v) {
		// The button id is resolved by name at runtime through ResourceUtil, the same name used in
		// findViewById.
		if(v.getId()==ResourceUtil.getId(getContext(), "btn_forbid")){
			dismiss();
		}
		
	}

}
