/*
 * Shows a popup list of the locally saved login accounts that still have a stored password.
 * Tapping a row hands that Account to the registered OnItemClickListener and closes the popup.
 * Each row's delete action removes the account from the login file and from the list. The
 * lifecycle hooks expect findViewById to bind the ListView before setListener and processLogic use
 * it.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cs.csgamesdk.adapter.MultiAccountAdapter;
import com.cs.csgamesdk.entity.Account;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.DeviceManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * 下拉多账号popupwindow
 * 
 */
public class MultiAccountPopupWindow extends BasePopupWindow {

	/**
	 * Bound from the popup layout by findViewById; stays null until then, so setListener and
	 * processLogic must run after it.
	 */
	private ListView mLvMultiAccount;

	private MultiAccountAdapter mAdapter;
	/**
	 * Optional; when it is null, a tapped row still closes the popup but the choice goes nowhere.
	 */
	private OnItemClickListener mItemClickListener;
	private List<Account> allAccount;

	public void setOnItemClickListener(OnItemClickListener l) {
		this.mItemClickListener = l;
	}

	public MultiAccountPopupWindow(Context context, int width) {
		super(context, width);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void loadViewLayout() {
		setContentView("cs_popup_miltiaccount");
	}

	@Override
	public void findViewById() {
		mLvMultiAccount = (ListView) findViewById("cs_lv_miltiaccount");
	}

	@Override
	public void setListener() {
		mLvMultiAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The Account is read back from the adapter at the tapped position, so it matches
				// the row on screen even after deletions have shifted positions.
				Account account = (Account) parent.getAdapter().getItem(
						position);
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(account);
				}
				// Runs whether or not a listener is set, so every tap closes the popup.
				dismiss();
			}
		});

	}

	@Override
	public void processLogic() {
		// When the login file yields null, no adapter is ever set and the list stays empty.
		List<Account> allAccount = CommonUtil.getAllAccount(Constant.LOGIN_FILE);
		List<Account> havePasswordAccount =new ArrayList<Account>();
		if (allAccount != null) {
			for (Account account : allAccount) {
				// Accounts with a null or empty password are left out; e.g. three saved accounts,
				// one of them without a password, give a two-row list.
				if (!TextUtils.isEmpty(account.getPassword())) {
					havePasswordAccount.add(account);
				}
			}
			mAdapter = new MultiAccountAdapter(mContext, havePasswordAccount);
			mAdapter.setOnClickDeleteAccountListener(new MultiAccountAdapter.OnClickDeleteAccountListener() {

				@Override
				public void onClickDeleteAccount(String userName, int position) {
					// 删除账号
					CommonUtil.deleteLoginAccount(userName, Constant.LOGIN_FILE);
					// The saved file is updated first; then the row is looked up by its current
					// adapter position, removed, and the list is redrawn by notifyDataSetChanged.
					Account account = (Account) mAdapter.getItem(position);
					mAdapter.remove(account);
					mAdapter.notifyDataSetChanged();
				}
			});
			mLvMultiAccount.setAdapter(mAdapter);
		}

	}

	private void getAccountList() {
		if (allAccount == null) {
			allAccount = new ArrayList<Account>();
			RequestParams data = new RequestParams();
			data.put("device_imei", DeviceManager.getInstance().getImei(mContext));
			data.put("list", "1");
			JHttpClient.get(Constant.ACCOUNT_LIST, data, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (responseBody != null) {
						String json = new String(responseBody);
						try {
							JSONArray array = new JSONArray(json);
							for (int i = 0; i < array.length(); i++) {
								Account account=new Account();
								String time = array.getJSONObject(i).getString("time");
								String username = array.getJSONObject(i).getString("username");
								account.setIconPath(CommonUtil.getAppIconSavePath(mContext));
								account.setPassword(DeviceManager.getInstance().getImei(mContext));
								account.setUserName(username);
								account.setLoginTime(time);
								allAccount.add(account);
							}
							showAccountList();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					Log.e("tag", "onFailure:" + statusCode + "  " + error.toString());
				}
			});
		} else {
			showAccountList();
		}
	}

	private void showAccountList() {
		if (allAccount != null) {
			mAdapter = new MultiAccountAdapter(mContext, allAccount);
			mAdapter.setOnClickDeleteAccountListener(new MultiAccountAdapter.OnClickDeleteAccountListener() {
				@Override
				public void onClickDeleteAccount(String userName, int position) {
					deleteAccount(userName, position);
					Account account = (Account) mAdapter.getItem(position);
					mAdapter.remove(account);
					mAdapter.notifyDataSetChanged();
				}
			});
			mLvMultiAccount.setAdapter(mAdapter);
		}
	}

	private void deleteAccount(String userName, int position) {
		RequestParams data = new RequestParams();
		data.put("device_imei", DeviceManager.getInstance().getImei(mContext));
		data.put("list", "1");
		data.put("del", userName);
		Log.e("tag", data.toString());
		JHttpClient.get(Constant.ACCOUNT_LIST, data, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Log.e("tag", "删除成功！");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}

	/**
	 * Receives the Account chosen in the popup, just before the popup dismisses itself.
	 */
	public interface OnItemClickListener {
		void onItemClick(Account account);
	}

}
