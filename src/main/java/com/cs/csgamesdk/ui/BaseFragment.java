/*
 * Template for fragments: onCreateView records the host activity, inflater and container, then
 * calls the five subclass hooks in a fixed order and returns the view that setContentView stored.
 * The order matters. Arguments are read first. loadViewLayout must call setContentView before
 * findViewById uses mView. Listeners are attached before processLogic runs. Layouts and ids can
 * also be given by name, which ResourceUtil resolves against the host activity.
 */
package com.cs.csgamesdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cs.csgamesdk.util.ResourceUtil;

/**
 * Fragment基类，与BaseActivity相同的步骤建立界面
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected Activity mContext;
	private LayoutInflater mInflater;
	private ViewGroup mContainer;
	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		mInflater = inflater;
		mContainer = container;
		// 获取传递的参数
		getExtraParams();
		// 加载Layout
		loadViewLayout();
		// findViewById
		findViewById();
		// 设置监听事件
		setListener();
		// 处理数据
		processLogic();
		// This is null if loadViewLayout never called setContentView, which leaves the fragment
		// with no view.
		return mView;
	}

	public void setContentView(int layoutResID) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mView = mInflater.inflate(layoutResID, mContainer, false);
	}

	public void setContentView(String layoutID) {
		setContentView(ResourceUtil.getLayoutId(mContext, layoutID));
	}

	public View findViewById(int id) {
		// Works only after setContentView; before that, mView is null.
		return mView.findViewById(id);
	}

	public View findViewById(String id) {
		return findViewById(ResourceUtil.getId(mContext, id));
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
	 * 获取传递的参数(getArguments)
	 */
	protected abstract void getExtraParams();
}
