/*
 * Account-management screen that opens a password-change dialog or a phone-binding dialog, or logs
 * the user out. onClick compares the clicked view's id with ids looked up by resource name, so
 * those names must match the layout. The phone-binding branch relies on the host activity being a
 * FloatButtonOptionsActivity, whose getIsBindPhone decides between the dialog and a message.
 * Logout tells the SDK listener, hides the float menu and popup window, broadcasts the logout
 * action and closes the host.
 */
package com.cs.csgamesdk.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.WindowUtils;
import com.cs.csgamesdk.widget.BindPhoneDialog;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.csgamesdk.widget.ModifyPasswordDialog;

/**
 * 账号管理界面
 */
public class AccountManagerFragment extends BaseFragment {
    private RelativeLayout mRlayoutModifyPassword;
    private RelativeLayout mRlayoutBindPhone;
    private Button mBtnLoginOut;
    private AccountManagerListener accountManagerListener;

    public void setAccountManagerListener(AccountManagerListener accountManagerListener) {
        this.accountManagerListener = accountManagerListener;
    }

    @Override
    public void onClick(View v) {
        // 修改密码
        if (v.getId() == ResourceUtil.getId(getActivity(), "rlayout_accountmanager_modifypassword")) {
            ModifyPasswordDialog modifypwd = new ModifyPasswordDialog(getActivity());
            modifypwd.show();
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "rlayout_accountmanager_bindphone")) {
            // 绑定手机
            if (!((FloatButtonOptionsActivity) getActivity()).getIsBindPhone()) {
                BindPhoneDialog bindphone = new BindPhoneDialog(getActivity());
                bindphone.show();
            } else {
                CommonUtil.showMessage(getActivity(), "已绑定手机");
            }
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "btn_accountmanager_loginout")) {
            // 切换账号
            if (CSGameSDK.listener != null) {
                CSGameSDK.listener.onLogout();
            }
            FloatMenuManager.getInstance().hideFloatMenu();
            // Receivers registered for Constant.LOGOUT_RECEIVER hear of the logout only after the
            // float menu is already hidden.
            Intent logout = new Intent(Constant.LOGOUT_RECEIVER);
            getActivity().sendBroadcast(logout);
            WindowUtils.hidePopupWindow();
            // The host is closed last, so the broadcast and window cleanup run while the activity
            // is still alive.
            getActivity().finish();
        }
    }

    @Override
    protected void findViewById() {
        mRlayoutModifyPassword = (RelativeLayout) findViewById("rlayout_accountmanager_modifypassword");
        mRlayoutBindPhone = (RelativeLayout) findViewById("rlayout_accountmanager_bindphone");
        mBtnLoginOut = (Button) findViewById("btn_accountmanager_loginout");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("cs_fragment_account_manager");
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        mRlayoutModifyPassword.setOnClickListener(this);
        mRlayoutBindPhone.setOnClickListener(this);
        mBtnLoginOut.setOnClickListener(this);
    }

    @Override
    protected void getExtraParams() {

    }

    /**
     * 账号管理接口
     */
    public interface AccountManagerListener {
        /**
         * 切换账号
         */
        void onLogoutListener();
    }
}
