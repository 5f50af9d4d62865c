/*
 * Confirmation dialog for hiding the floating menu. The overridden hooks inflate the layout by
 * name, fetch its two buttons and checkbox, and route both clicks here. onClick tells the buttons
 * apart by resolving the same id names again.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.cs.csgamesdk.util.ACache;
import com.cs.csgamesdk.util.ResourceUtil;

/**
 * 隐藏悬浮窗确认框：确定后隐藏悬浮菜单（摇一摇可重新显示）
 */
public class CloseFloatMenuDialog extends BaseDialog {

	private Button mBtnConfirm;
	private Button mBtnCancel;
	private CheckBox mCbNoRemind;// 本次登录不再提示

	public CloseFloatMenuDialog(Context context) {
		super(context, 0.6f);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(getContext(), "btn_closefloat_confirm")) {
			// When the box is unchecked, any earlier float_close value in ACache stays as it was.
			if (mCbNoRemind.isChecked()) {
				// "2"：再次点击隐藏时直接隐藏，不再弹出此框
				ACache.get(getContext()).put("float_close", "2");
			}
			FloatMenuManager.getInstance().hideFloatMenu();
			dismiss();
		} else if (v.getId() == ResourceUtil.getId(getContext(), "btn_closefloat_cancel")) {
			// Cancel only closes the dialog; the menu stays and nothing is stored.
			dismiss();
		}
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_dialog_close_floatmenu");
	}

	@Override
	protected void findViewById() {
		mBtnConfirm = (Button) findViewById("btn_closefloat_confirm");
		mBtnCancel = (Button) findViewById("btn_closefloat_cancel");
		mCbNoRemind = (CheckBox) findViewById("cb_closefloat_noremind");
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void setListener() {
		mBtnConfirm.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
	}
}
