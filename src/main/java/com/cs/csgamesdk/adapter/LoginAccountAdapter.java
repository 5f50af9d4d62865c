/*
 * Adapts a list of Account objects to a list view, showing one user name per row from the
 * cs_item_login_account layout. The list is kept by reference, so changes made to it by callers or
 * subclasses appear on the next redraw.
 */
package com.cs.csgamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.List;

/**
 * 找回账号：本机登录过的账号列表
 */
public class LoginAccountAdapter extends BaseAdapter {

	protected Context mContext;
	protected List<Account> mAccounts;

	public LoginAccountAdapter(Context context, List<Account> accounts) {
		mContext = context;
		mAccounts = accounts;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be created before any accounts exist.
		return mAccounts == null ? 0 : mAccounts.size();
	}

	@Override
	public Object getItem(int position) {
		return mAccounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only a new row is inflated, with attachToRoot false
		// because the list view attaches it itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					ResourceUtil.getLayoutId(mContext, "cs_item_login_account"), parent, false);
		}
		TextView userName = (TextView) convertView.findViewById(
				ResourceUtil.getId(mContext, "txt_loginaccount_username"));
		userName.setText(mAccounts.get(position).getUserName());
		return convertView;
	}
}
