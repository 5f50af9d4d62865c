/*
 * Extends the account list adapter for a drop-down of saved accounts in which each row carries a
 * delete icon. Each row caches its views in a ViewHolder tag. A tap on the icon is passed to the
 * registered OnClickDeleteAccountListener with the row's user name and position. Taking the
 * account out of the shared list is a separate call to remove.
 */
package com.cs.csgamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.List;

/**
 * 登录框下拉账号列表，每行可删除
 */
public class MultiAccountAdapter extends LoginAccountAdapter {

	private OnClickDeleteAccountListener mDeleteListener;

	public MultiAccountAdapter(Context context, List<Account> accounts) {
		super(context, accounts);
	}

	public void setOnClickDeleteAccountListener(OnClickDeleteAccountListener l) {
		mDeleteListener = l;
	}

	public void remove(Account account) {
		// Removes by equals, which Account does not override, so only the same instance matches.
		mAccounts.remove(account);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					ResourceUtil.getLayoutId(mContext, "cs_item_multiaccount"), parent, false);
			holder = new ViewHolder();
			holder.userName = (TextView) convertView.findViewById(
					ResourceUtil.getId(mContext, "txt_multiaccount_username"));
			holder.delete = (ImageView) convertView.findViewById(
					ResourceUtil.getId(mContext, "img_multiaccount_delete"));
			// Storing the holder as the view's tag lets recycled rows skip the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Account account = mAccounts.get(position);
		holder.userName.setText(account.getUserName());
		// A new listener is set on every bind, because a recycled row would otherwise keep the
		// previous row's account and position.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener registered, taps on the delete icon do nothing.
				if (mDeleteListener != null) {
					mDeleteListener.onClickDeleteAccount(account.getUserName(), position);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView userName;
		ImageView delete;
	}

	public interface OnClickDeleteAccountListener {
		void onClickDeleteAccount(String userName, int position);
	}
}
