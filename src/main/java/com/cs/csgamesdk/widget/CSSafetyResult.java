/*
 * Result dialog that shows a message given at construction and closes when its back image is
 * tapped. processLogic copies the stored message into the text view, so the message must be
 * supplied to the constructor.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.util.ResourceUtil;

public class CSSafetyResult extends BaseDialog {
	private ImageView back;
	private TextView tv_result;
	private String message;
	
	public CSSafetyResult(Context ctx, String message) {
		super(ctx, true);
		this.message = message;
	}
	@Override
	public void onClick(View v) {
		// Only the back image closes the dialog; all other clicks are ignored.
		if (v.getId() == ResourceUtil.getId(getContext(), "img_result_back")) {
			dismiss();
		} 
	}
	@Override
	protected void findViewById() {
		tv_result = (TextView) findViewById("cs_bind_text");
		back = (ImageView) findViewById("img_result_back");
	}

	@Override
	protected void processLogic() {
		tv_result.setText(message);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_safety_result");
	}

}
