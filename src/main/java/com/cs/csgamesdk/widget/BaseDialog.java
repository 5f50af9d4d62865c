/*
 * Serves as the base for the SDK dialogs. onCreate removes the title bar, runs four subclass hooks
 * to build the view, then sizes and places the window from the screen size and orientation.
 * Subclasses pick either a scale factor or a fill-screen flag, and layouts and views are looked up
 * by resource name through ResourceUtil.
 */
package com.cs.csgamesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;

/**
 * 基础对话框
 *
 */
public abstract class BaseDialog extends Dialog implements OnClickListener{

	private float mScale; //缩放比例
	/**
	 * When this is true, onCreate takes the full screen metrics and ignores mScale.
	 */
	private boolean mMatchParent; //是否填充父类屏幕
	/**
	 * Only the gravity constructor changes this, so dialogs built any other way are centred.
	 */
	private int gravity_direction = Gravity.CENTER; //默认方向
	public BaseDialog(Context context, float scale) {
		super(context, ResourceUtil.getStyleId(context, "MyDialogStyle")); //样式
		mScale = scale; //设置缩放
	}
	//设置方向
	public BaseDialog(Context context,float scale, int gravity){
		super(context, ResourceUtil.getStyleId(context, "MyDialogStyle")); //样式
		this.mScale = scale; //设置缩放
		this.gravity_direction = gravity;
	}
	/**
	 * 使用指定样式构造
	 * @param context
	 * @param scale
	 * @param style
	 */
	public BaseDialog(Context context, float scale, String style) {
		super(context, ResourceUtil.getStyleId(context, style)); //样式
		mScale = scale; //设置缩放
	}
	
	/**
	 * 构造
	 * @param context
	 * @param matchParent 
	 */
	public BaseDialog(Context context, boolean matchParent){
		super(context, ResourceUtil.getStyleId(context, "MyDialogStyle"));
		mMatchParent = matchParent; //是否填充父类屏幕
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content view is set, so this comes
		// before super.onCreate and initView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题栏
		super.onCreate(savedInstanceState);

		// The subclass hooks run here, before the window attributes below are read and written.
		initView();
	
		Window window = getWindow(); //对话框的窗口
		window.setBackgroundDrawableResource(android.R.color.transparent); //设置对话框背景透明
		WindowManager.LayoutParams params = window.getAttributes(); //窗口的属性对象（参数）
		if(mMatchParent){ //填充父类的时候
			params.width = CommonUtil.getWidthMetrics(getContext()); //设置屏幕宽度填充父类
			params.height = CommonUtil.getHeightMetrics(getContext()); //设置屏幕高度填充父类
		} else {
			//判断是竖屏还是横屏
			int orientation = CommonUtil.getScreenDirection(getContext());
			if(orientation == Configuration.ORIENTATION_PORTRAIT){ //竖屏
				//获取屏幕宽度
				int width = CommonUtil.getScreenWidth(getContext());
				// As a portrait example, a screen at least 720 wide with mScale 0.5 gets a width
				// of 210 dp converted by dip2px. The height line then scales that width by 16/15
				// and by mScale again, so 600 px wide gives 320 px tall.
				if(width >= 720){ //大屏幕
					params.width = CommonUtil.dip2px(getContext(), 420 * mScale); //宽度
				} else if(width >= 480){
					params.width = CommonUtil.dip2px(getContext(), 380 * mScale); //宽度
				} else { //普通
					// On a narrow screen mScale does not affect the width, only the height
					// computed below.
					params.width = CommonUtil.getWidthMetrics(getContext()) * 9 / 10; //用屏幕的90%设置宽度
				}

				params.height = (int) (params.width * (16f / 15f) * mScale); //竖屏高度
			} else { //横屏
				int height = CommonUtil.getScreenHeight(getContext());
				if(height >= 720){ //大屏幕
					params.height = CommonUtil.dip2px(getContext(), 420 * mScale); //高度
				} else if(height >= 480){
					params.height = CommonUtil.dip2px(getContext(), 380 * mScale); //高度
				} else { //普通
					params.height = (int) (CommonUtil.getHeightMetrics(getContext()) * 0.88f * mScale); //用屏幕的88%设置高度
				}

				// The landscape width is half the screen width in integer arithmetic, for example
				// 1920 * 8 / 16 = 960, and it does not depend on mScale.
				params.width = CommonUtil.getWidthMetrics(getContext()) * 8 / 16; //横屏宽度
			}
		}
		params.gravity = gravity_direction; //显示位置
		window.setAttributes(params); //设置参数
		setCanceledOnTouchOutside(false); //在点击dialog外，不隐藏dialog
	}
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		// setContentView must run before findViewById can find any view. Listeners are attached
		// last, after processLogic has filled the views.
		loadLayout();
		findViewById();
		processLogic();
		setListener();
	}
	
	/**
	 * 设置布局
	 */
	protected abstract void loadLayout();
	
	/**
	 * 查找控件id
	 */
	protected abstract void findViewById();
	
	/**
	 * 处理逻辑
	 */
	protected abstract void processLogic();
	
	/**
	 * 设置监听器
	 */
	protected abstract void setListener();
	
	/**
	 * 按名称加载layout文件
	 */
	public void setContentView(String layoutResID){
		// The name is turned into an id through ResourceUtil.getLayoutId, then the normal Dialog
		// setContentView is called.
		int layoutId = ResourceUtil.getLayoutId(getContext(), layoutResID);
		super.setContentView(layoutId);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}
	
	/**
	 * 按名称查找控件
	 * @return
	 */
	public View findViewById(String resID){
		// The name is resolved with ResourceUtil.getId, then the standard Dialog lookup runs with
		// that id.
		return super.findViewById(ResourceUtil.getId(getContext(), resID));
	}
}
