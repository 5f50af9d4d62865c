/*
 * Abstract base for the SDK's dialogs. onCreate drops the title bar and then runs the subclass
 * hooks loadLayout, findViewById, processLogic and setListener, in that order, through initView.
 * It then makes the window background transparent and sizes the window from the screen. Subclasses
 * name layouts and views by resource-name strings, which setContentView(String) and
 * findViewById(String) turn into ids through ResourceUtil. The window either fills the screen
 * metrics or takes a scale-based size chosen by orientation and screen size, and it is placed at
 * gravity_direction.
 */
package com.cs.csgamesdk.text.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;

/**
 * dialog基类
 */

public abstract class CSDialog extends Dialog implements View.OnClickListener {

    /**
     * When true, onCreate sizes the window to the full screen metrics and mScale is not read; only
     * the boolean constructor sets it.
     */
    private boolean mMatchParent;
    /**
     * Window gravity applied at the end of onCreate; only the three-argument scale constructor
     * changes it from CENTER.
     */
    private int gravity_direction = Gravity.CENTER;

    /**
     * Multiplier on the base dip sizes and on the portrait height ratio; read only when
     * mMatchParent is false.
     */
    private float mScale;

    /**
     * 加载布局
     */
    protected abstract void loadLayout();

    /**
     * 初始化View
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

    public CSDialog(Context context, float scale) {
        super(context, ResourceUtil.getStyleId(context, "MyDialogStyle"));
        mScale = scale;
    }

    public CSDialog(Context context, float scale, int gravity_direction) {
        super(context, ResourceUtil.getStyleId(context, "MyDialogStyle"));
        mScale = scale;
        this.gravity_direction = gravity_direction;
    }

    /**
     * Same as the first constructor, but the style is resolved by the given name instead of
     * MyDialogStyle.
     */
    public CSDialog(Context context, float scale, String styleName) {
        super(context, ResourceUtil.getStyleId(context, styleName));
        mScale = scale;
    }

    public CSDialog(Context context, boolean matchParent) {
        super(context, ResourceUtil.getStyleId(context, "MyDialogStyle"));
        mMatchParent = matchParent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and before initView adds content, because a window
        // feature cannot be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The hooks run before the window attributes are set, so the layout is already in place
        // when the size is applied.
        initView();
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
// 背景设为透明，不使用默认的白色背景
        WindowManager.LayoutParams lp = window.getAttributes();
        if (mMatchParent) {
            lp.width = CommonUtil.getWidthMetrics(getContext());
            lp.height = CommonUtil.getHeightMetrics(getContext());
        } else {
            // In portrait, width is picked from the screen width and height follows from width; in
            // landscape it is the reverse, and width is fixed at half the screen.
            if (CommonUtil.getScreenDirection(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                int screenWidth = CommonUtil.getScreenWidth(getContext());
                if (screenWidth >= 720) {
                    //如果宽度不小于720
                    lp.width = CommonUtil.dip2px(getContext(), 420 * mScale);
                } else if (screenWidth >= 480) {
                    //如果宽度不小于480
                    lp.width = CommonUtil.dip2px(getContext(), 380 * mScale);
                } else {
                    //竖屏
                    lp.width = CommonUtil.getWidthMetrics(getContext()) * 9 / 10;
                }

                // Example: portrait, screen width 1080, mScale 1 gives width dip2px(420) and
                // height 0.60 of that; on a narrow screen with width metrics 400, width is
                // 400*9/10 = 360 in integer math, multiplied first.
                lp.height = (int) (lp.width * 0.60F * mScale);
            } else {
                int screenHeight = CommonUtil.getScreenHeight(getContext());
                if (screenHeight >= 720) {
                    //如果高度不小于720
                    lp.height = CommonUtil.dip2px(getContext(), 420 * mScale);
                } else if (screenHeight >= 480) {
                    //如果高度不小于480
                    lp.height = CommonUtil.dip2px(getContext(), 380 * mScale);
                } else {
                    //横屏
                    lp.height = (int) (CommonUtil.getHeightMetrics(getContext()) * 0.88F * mScale);
                }

                // Integer math: width metrics of 1920 give 1920*8/16 = 960.
                lp.width = CommonUtil.getWidthMetrics(getContext()) * 8 / 16;//占屏幕宽度的一半
            }
        }
        lp.gravity = gravity_direction;

        window.setAttributes(lp);
        // Taps outside the window leave the dialog open.
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Order matters: views can only be found after the layout is set, and listeners need the
        // found views.
        loadLayout();
        findViewById();
        processLogic();
        setListener();
    }

    /**
     * 设置xml文件为dialog的view
     * @param layoutResID 布局文件名
     */
    public void setContentView(String layoutResID) {
        // Resolves the layout name to an id through ResourceUtil, so subclasses can name layouts
        // without R constants.
        int rLayoutResID = ResourceUtil.getLayoutId(getContext(), layoutResID);
        super.setContentView(rLayoutResID);
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Looks up a view by its resource-name string; subclasses use this overload to reach views
     * named in their layouts.
     */
    public View findViewById(String id) {
        return super.findViewById(ResourceUtil.getId(getContext(), id));
    }
}
