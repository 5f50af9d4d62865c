/*
 * Base for SDK screens that build their UI from resource names rather than generated ids, in a
 * fixed order. onCreate asks for a window without a title, then initView calls the subclass hooks
 * in order: getExtraParams, loadViewLayout, findViewById, setListener, processLogic. The activity
 * is then registered with AppManager.
 */
package com.cs.csgamesdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.cs.csgamesdk.util.AppManager;
import com.cs.csgamesdk.util.ResourceUtil;

/**
 * 界面基类
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes before
        // super.onCreate and initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Set before initView because setContentView(String) and findViewById(String) resolve
        // names through mContext.
        mContext = this;
        initView();
        AppManager.getInstance().add(this);
    }

    private void initView() {
        getExtraParams();
        // 加载Layout
        loadViewLayout();
        //findViewById
        findViewById();
        // 设置监听事件
        setListener();
        //上面的功能执行完毕后,可以执行这一方法处理数据
        processLogic();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public void setContentView(String layoutID) {
        super.setContentView(ResourceUtil.getLayoutId(mContext, layoutID));
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public View findViewById(String id) {
        return super.findViewById(ResourceUtil.getId(mContext, id));
    }

    /**
     * findViewById
     */
    protected abstract void findViewById();

    /**
     * 加载布局
     */
    protected abstract void loadViewLayout();

    /**
     * 处理相关逻辑
     */
    protected abstract void processLogic();

    /**
     * 设置监听事件
     */
    protected abstract void setListener();

    /**
     * 获取传递的参数
     */
    protected abstract void getExtraParams();
}
