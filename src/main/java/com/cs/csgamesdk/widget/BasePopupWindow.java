/*
 * Base for popup windows built from layouts looked up by name. The constructor sizes the window,
 * makes it focusable and dismissible by outside touches, then calls the four subclass hooks in a
 * fixed order.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cs.csgamesdk.util.ResourceUtil;

/**
 * 基础弹出窗口：子类按名称加载布局并查找控件
 */
public abstract class BasePopupWindow extends PopupWindow implements OnClickListener {

	protected Context mContext;
	/** 弹出方向，子类自行定义取值 */
	protected int mDirection;

	public BasePopupWindow(Context context, int width) {
		// The two-argument form leaves mDirection at 0.
		this(context, 0, width);
	}

	public BasePopupWindow(Context context, int direction, int width) {
		super(context);
		mContext = context;
		mDirection = direction;
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// 有背景时点击窗口外部才会关闭
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The hooks run inside this constructor, before the subclass constructor body and its
		// field initializers, so they must not depend on subclass fields set there.
		initView();
	}

	private void initView() {
		// loadViewLayout must call setContentView first, because the name-based findViewById reads
		// getContentView.
		loadViewLayout();
		findViewById();
		setListener();
		processLogic();
	}

	/**
	 * 按名称加载layout文件
	 */
	public void setContentView(String layoutName) {
		View view = LayoutInflater.from(mContext).inflate(
				ResourceUtil.getLayoutId(mContext, layoutName), null);
		setContentView(view);
	}

	/**
	 * 按名称在内容视图中查找控件
	 */
	public View findViewById(String idName) {
		return getContentView().findViewById(ResourceUtil.getId(mContext, idName));
	}

	/** 设置布局 */
	public abstract void loadViewLayout();

	/** 查找控件 */
	public abstract void findViewById();

	/** 设置监听器 */
	public abstract void setListener();

	/** 处理逻辑 */
	public abstract void processLogic();
}
