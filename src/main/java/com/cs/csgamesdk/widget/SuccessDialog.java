/*
 * Base for borderless, title-less dialogs whose subclasses build their content through four hooks
 * that onCreate runs in a fixed order: load the layout, look up views, apply logic, attach
 * listeners. Each constructor picks a theme by resource name through ResourceUtil. onCreate then
 * makes the window transparent with no dimming, applies an animation style and a gravity, and
 * turns off cancelling on outside touch. Layouts and views can be addressed by resource name as
 * well as by id.
 */
package com.cs.csgamesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cs.csgamesdk.util.ResourceUtil;

/**
 * Declared abstract without onClick, so each subclass supplies the click handler along with the
 * four hooks.
 */
public abstract class SuccessDialog extends Dialog implements View.OnClickListener {


	private Context mContext;
	private float mScale;
	//标准屏幕
	private boolean mMatchParent;
	/**
	 * Window gravity applied in onCreate; only the constructor taking an int direction changes it.
	 */
	private int gravity_direction = Gravity.CENTER;



	public SuccessDialog(Context context, float scale) {

		super(context, ResourceUtil.getStyleId(context, "MyDialogStyle"));
		this.mContext = context;
		this.mScale = scale;
	}
	public SuccessDialog(Context context, float scale,int direction) {

		super(context, ResourceUtil.getStyleId(context, "MyDialogStyle"));
		this.mScale = scale;
		this.mContext = context;
		this.gravity_direction = direction;
	}
	public SuccessDialog(Context context, float scale,String style) {

		super(context, ResourceUtil.getStyleId(context, style));
		this.mContext = context;
		this.mScale = scale;
	}

	public SuccessDialog(Context context,boolean matchParent) {
		super(context, ResourceUtil.getStyleId(context, "MyDialogStyle"));
		mContext = context;
		mMatchParent = matchParent;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before any content is set, which happens inside initView via loadLayout, or
		// Android rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		initView();

		Window dialogWindow = this.getWindow();
		//调节遮罩层透明度
		dialogWindow.setDimAmount(0f);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		// The animation style is looked up by name in the app package; getIdentifier yields 0 when
		// no such style exists.
		dialogWindow.setWindowAnimations(mContext.getResources().getIdentifier("DialogBottom", "style", mContext.getPackageName()));

		WindowManager.LayoutParams wl = dialogWindow.getAttributes();

		//设置dialog弹出位置
		wl.gravity = gravity_direction;

		dialogWindow.setAttributes(wl);
		wl.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
		
		this.setCanceledOnTouchOutside(false);
	}

	private void initView() {
		// Order matters: views can only be found after the layout is set, and logic and listeners
		// need those views.
		loadLayout();
		findViewById();
		processLogic();
		setListener();
	}




	/**
	 * 加载布局资源
	 */
	protected abstract void loadLayout();

	/**
	 * 初始化布局
	 */
	protected abstract void findViewById();

	/**
	 * 加载完成，处理逻辑层
	 */
	protected abstract void processLogic();

	/**
	 * 添加点击事件
	 */
	protected abstract void setListener();



	/**
	 * 按资源名加载布局
	 */
	public void setContentView(String layoutResID) {
		int resourceId = ResourceUtil.getLayoutId(getContext(), layoutResID);
		super.setContentView(resourceId);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	/**
	 * 按资源名查找控件
	 */
	public View findViewById(String id) {
		return super.findViewById(ResourceUtil.getId(getContext(), id));

	}




}
