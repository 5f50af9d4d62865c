/*
 * Shows the accounts saved in the login-history file as a list, and lets the user leave or open
 * the customer-service appeal page. BaseActivity calls loadViewLayout, then findViewById, then
 * setListener, then processLogic. This order means the views exist before listeners are attached
 * and before the adapter is set.
 */
package com.cs.csgamesdk.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.csgamesdk.adapter.LoginAccountAdapter;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.CSAppealWebView;

import java.util.List;

/**
 * 找回账号界面
 */
public class AccountFindFragment extends BaseActivity {
    private TextView mImgBack;
    private ListView mLvLoginAccount;
    private LoginAccountAdapter mAdapter;
    private TextView mService;

    @Override
    public void onClick(View v) {
        // 返回
        if (v.getId() == ResourceUtil.getId(mContext, "img_findpwd_back")) {
            // Finishing returns to the activity below this one on the back stack.
            finish();
        } else if (v.getId() == ResourceUtil.getId(this, "cs_server")) {//客服
            Intent intent = new Intent();
            intent.setClass(this, CSAppealWebView.class);
            startActivity(intent);
        }
    }

    @Override
    protected void findViewById() {
        mLvLoginAccount = (ListView) findViewById("lv_accountfind_account");
        mImgBack = (TextView) findViewById("img_findpwd_back");
        mService = (TextView) findViewById("cs_server");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("cs_fm_accountfind");
    }

    @Override
    protected void processLogic() {
        // If the history lookup returns null, no adapter is set and the list stays empty with no
        // message.
        List<Account> accounts = CommonUtil.getAllAccount(Constant.LOGIN_HISTORY_FILE);
        if (accounts != null) {
            mAdapter = new LoginAccountAdapter(this, accounts);
            mLvLoginAccount.setAdapter(mAdapter);
        }
    }

    @Override
    protected void setListener() {
        mImgBack.setOnClickListener(this);
        mService.setOnClickListener(this);
    }

    @Override
    protected void getExtraParams() {

    }
}
