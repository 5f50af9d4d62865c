/*
 * Shows ten question rows from the cs_findpwd_question layout and hands each tap to the caller.
 * findViewById binds the rows by name, and setListener routes their clicks to onClick. onClick
 * closes the dialog when the tapped view is one of the rows, then passes the view to the
 * OnDialogListener.
 */
package com.cs.csgamesdk.text.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.cs.csgamesdk.account.OnDialogListener;
import com.cs.csgamesdk.util.ResourceUtil;

public class CS_QuestionDialog extends CSDialog{
	 //定义回调事件，用于dialog的点击事件
	private OnDialogListener DialogListener;
	/**
	 * Rows bound by their lly_question* names; all ten must exist in the layout, because
	 * setListener calls setOnClickListener on each of them.
	 */
	private   RelativeLayout rly_question;
	private   RelativeLayout rly_question1;
	private   RelativeLayout rly_question2;
	private   RelativeLayout rly_question3;
	private   RelativeLayout rly_question4;
	private   RelativeLayout rly_question5;
	private   RelativeLayout rly_question6;
	private   RelativeLayout rly_question7;
	private   RelativeLayout rly_question8;
	private   RelativeLayout rly_question9;


	//自定义dialog的构造函数，传入listener方便扩展
	public CS_QuestionDialog(Context context, OnDialogListener dialogListener){
		// Scale 1.0 keeps CSDialog's base sizes unscaled, e.g. 420 dip wide on a portrait screen
		// of width 720 or more.
		super(context,1.0f);
		this.DialogListener = dialogListener;

	}

	//点击任一问题项时关闭dialog，然后回调
	@Override
	public void onClick(View v) {
		// Ids are looked up by name on each click. Every branch does the same dismiss, so any of
		// the ten rows closes the dialog, while other views skip the dismiss.
		if (v.getId() ==  ResourceUtil.getId(getContext(),"lly_question")){
			this.dismiss();
		}else if (v.getId() ==  ResourceUtil.getId(getContext(),"lly_question1")){
			this.dismiss();
		}else if (v.getId() ==  ResourceUtil.getId(getContext(),"lly_question2")){
			this.dismiss();
		}else if (v.getId() ==  ResourceUtil.getId(getContext(),"lly_question3")){
			this.dismiss();
		}else if (v.getId() ==  ResourceUtil.getId(getContext(),"lly_question4")){
			this.dismiss();
		}else if (v.getId() ==  ResourceUtil.getId(getContext(),"lly_question5")){
			this.dismiss();
		}else if (v.getId() ==  ResourceUtil.getId(getContext(),"lly_question6")){
			this.dismiss();
		}else if (v.getId() ==  ResourceUtil.getId(getContext(),"lly_question7")){
			this.dismiss();
		}else if (v.getId() ==  ResourceUtil.getId(getContext(),"lly_question8")){
			this.dismiss();
		}else if (v.getId() ==  ResourceUtil.getId(getContext(),"lly_question9")){
			this.dismiss();
		}

		// Runs after the chain for any clicked view, so the listener gets the view even when it is
		// not a row; the listener must not be null.
		DialogListener.onImageClick(v);
	}

	@Override
	protected void findViewById() {
		// Called from CSDialog.initView after loadLayout, so the names resolve inside
		// cs_findpwd_question.
		rly_question =(RelativeLayout)findViewById("lly_question");
		rly_question1 =(RelativeLayout)findViewById("lly_question1");
		rly_question2 =(RelativeLayout)findViewById("lly_question2");
		rly_question3=(RelativeLayout)findViewById("lly_question3");
		rly_question4 =(RelativeLayout)findViewById("lly_question4");
		rly_question5 =(RelativeLayout)findViewById("lly_question5");
		rly_question6 =(RelativeLayout)findViewById("lly_question6");
		rly_question7 =(RelativeLayout)findViewById("lly_question7");
		rly_question8=(RelativeLayout)findViewById("lly_question8");
		rly_question9=(RelativeLayout)findViewById("lly_question9");
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void setListener() {
		// All rows share this dialog as their click handler, which is why onClick compares ids.
		rly_question.setOnClickListener(this);
		rly_question1.setOnClickListener(this);
		rly_question2.setOnClickListener(this);
		rly_question3.setOnClickListener(this);
		rly_question4.setOnClickListener(this);
		rly_question5.setOnClickListener(this);
		rly_question6.setOnClickListener(this);
		rly_question7.setOnClickListener(this);
		rly_question8.setOnClickListener(this);
		rly_question9.setOnClickListener(this);

	}

	@Override
	protected void loadLayout() {
		// Uses the string overload, which resolves the layout name through ResourceUtil.
		this.setContentView("cs_findpwd_question");
	}
}
