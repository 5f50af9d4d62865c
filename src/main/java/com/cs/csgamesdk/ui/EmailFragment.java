/*
 * Recovers a password through the email address bound to an account, using a multi-step exchange
 * with one getpass endpoint. Asking for a code first looks up the bound email (step 2), picks a
 * web-mail page from its domain, and then asks the server to mail a code (step 3). Submitting
 * sends the code for checking (step 4) and, only if it is accepted, sends the new password (step
 * 6). On success the saved login is updated, the new credentials are broadcast within the app, and
 * the host activity closes.
 */
package com.cs.csgamesdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.csgamesdk.account.OnDialogListener;
import com.cs.csgamesdk.entity.Account;
import com.loopj.android.http.RequestParams;
import com.cs.csgamesdk.http.progress.DefaultHttpProgress;
import com.cs.csgamesdk.http.response.BindEmailNumberResponse;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.http.work.ProgressDataCallback;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.text.dialog.Login_SuccessDialog;
import com.cs.csgamesdk.text.dialog.Toast_SuccessDialog;
import com.cs.csgamesdk.util.ACache;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.AutoLoginDialog;
import com.cs.csgamesdk.widget.CSAppealWebView;
import com.cs.csgamesdk.widget.CSEmailWebView;
import com.cs.csgamesdk.widget.FloatMenuManager;

import org.apache.http.Header;

/**
 * 邮箱验证码找回密码界面
 */
public class EmailFragment extends BaseFragment {
    private EditText mEtUserName;
    private EditText mEtValidateCode;
    private Button mBtnValidateCode;
    private Button mBtnSubmit;
    private EditText mEtNewPassword;
    /**
     * Starts as the "userName" argument shown in the input field. It is replaced by the trimmed
     * input when a code is requested, and modifyPassword later uses it to update the saved account
     * and fill the broadcast.
     */
    private String mUserName;
    /**
     * Web-mail page chosen from the bound address's domain; the same value is also cached under
     * the "email" key.
     */
    private String mEmailUrl;
    private TextView mTxtprompt;
    private Account mLastLoginAccount;
    private CSCallback<LoginResponse> mCallback;
    /**
     * password and userName are filled by initAccount from the last saved login, if that login has
     * a non-empty password.
     */
    private String password;
    private String userName;
    private TextView mTxtchoice;
    /**
     * mllyemailfind is revealed once a code has been requested; mllyemailfind1 is revealed when
     * the account has no bound email.
     */
    private RelativeLayout mllyemailfind;
    private RelativeLayout mllyemailfind1;
    private TextView mService;
    private TextView mTxtaccount;

    @Override
    public void onClick(View v) {
        // 获取邮箱验证码
        if (v.getId() == ResourceUtil.getId(getActivity(), "btn_emailfindpwd_validatecode")) {
            getValidateCode();
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "btn_emailfindpwd_submit")) {
            // 提交
            submit();
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "cs_service")) {
            //客服
            Intent intent = new Intent();
            intent.setClass(getActivity(), CSAppealWebView.class);
            getActivity().startActivity(intent);
        }else if (v.getId()==ResourceUtil.getId(getActivity(),"cs_account")){
            Intent intent = new Intent();
            intent.setClass(getActivity(), CSEmailWebView.class);
            getActivity().startActivity(intent);
        }
    }

    /**
     * 查询绑定的邮箱并下发验证码
     */
    private void getValidateCode() {
        // Overwrites the argument value, so every later step works with whatever the user has
        // typed.
        mUserName = mEtUserName.getText().toString().trim();
        // An invalid name only shows the format message and sends no request.
        if (CommonUtil.isUserNameCorrect(mUserName)) {
            RequestParams params = new RequestParams();
            // Step 2 of the "email" flow is the only request that carries the username; steps 3, 4
            // and 6 send just their own fields.
            params.put("do", "email");
            params.put("step", "2");
            params.put("username", mUserName);
            Log.e("tag","绑定邮箱参数："+params.toString());
            JHttpClient.post(getActivity(), "https://account.example/h5/getpass.php", params, BindEmailNumberResponse.class,
                    new ProgressDataCallback<BindEmailNumberResponse>(new DefaultHttpProgress(
                            getActivity(), "正在获取绑定的手机号码..")) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, BindEmailNumberResponse response) {
                            String code=response.getStatus();
                            L.e("code",code);
                            // Only an exact match with Constant.SUCCESS counts; any other status
                            // is treated as "no bound email".
                            if (response.getStatus().equals(Constant.SUCCESS)) {

                                String email = response.getEmail();
                                ACache cache=ACache.get(getActivity());
                                String emailDomain= email.split("\\@")[1];
                                L.e("temp2",emailDomain);
                                // Each known domain maps to its own web-mail page, stored both in
                                // mEmailUrl and in ACache under "email".
                                if (emailDomain.equals("qq.com")){
                                    mEmailUrl="https://mail.qq.com/";
                                    cache.put("email",mEmailUrl);
                                }else if (emailDomain.equals("163.com")){
                                    mEmailUrl="http://mail.163.com/";
                                    cache.put("email",mEmailUrl);
                                }else if (emailDomain.equals("sina.com")){
                                    mEmailUrl="https://mail.sina.com.cn/";
                                    cache.put("email",mEmailUrl);
                                }else if (emailDomain.equals("139.com")){
                                    mEmailUrl="https://mail.10086.cn/";
                                    cache.put("email",mEmailUrl);
                                }else if (emailDomain.equals("sohu.com")){
                                    mEmailUrl="http://mail.sohu.com/";
                                    cache.put("email",mEmailUrl);
                                }else if (emailDomain.equals("189.cn")){
                                    mEmailUrl="https://webmail30.189.cn/w2/";
                                    cache.put("email",mEmailUrl);
                                }else if (emailDomain.equals("126.com")){
                                    mEmailUrl="http://mail.126.com/";
                                    cache.put("email",mEmailUrl);
                                }else if (emailDomain.equals("tom.com")){
                                    mEmailUrl="http://web.mail.tom.com/";
                                    cache.put("email",mEmailUrl);
                                }else if (emailDomain.equals("aliyun.com")){
                                    mEmailUrl="https://mail.aliyun.com/";
                                    cache.put("email",mEmailUrl);
                                }else if (emailDomain.equals("foxmail.com")){
                                    mEmailUrl="http://www.foxmail.com/";
                                    cache.put("email",mEmailUrl);
                                }else if (emailDomain.equals("yeah.net")){
                                    mEmailUrl="http://www.yeah.net/";
                                    cache.put("email",mEmailUrl);
                                }else if (emailDomain.equals("21cn.com")){
                                    mEmailUrl="http://mail.21cn.com/w2/";
                                    cache.put("email",mEmailUrl);
                                }else if (emailDomain.equals("2980.com")){
                                    mEmailUrl="https://www.2980.com/login.aspx";
                                    cache.put("email",mEmailUrl);
                                }else if (emailDomain.equals("wo.cn")){
                                    mEmailUrl="https://mail.wo.cn/mail/login.action";
                                    cache.put("email",mEmailUrl);
                                }else if (emailDomain.equals("188.com")){
                                    mEmailUrl="http://www.188.com/";
                                    cache.put("email",mEmailUrl);
                                }else {
                                      // For an unknown domain only the link is hidden; mEmailUrl
                                      // and the cached value keep whatever they held before.
                                      mTxtaccount.setVisibility(View.GONE);
                                }

                                // The code request starts as soon as the lookup succeeds. The form
                                // and the prompt with the full address are shown at once, without
                                // waiting for the step-3 reply.
                                sendValidateCodeToEmail();
                                mllyemailfind.setVisibility(View.VISIBLE);
                                mTxtprompt.setText("验证码已发送至您的邮箱" + email);
                            }else {
                                // Reveals the alternative panel, telling the user the account has
                                // no bound email.
                                mllyemailfind1.setVisibility(View.VISIBLE);
                                mTxtchoice.setText("您的账号没有进行邮箱绑定，请使用其他方式找回！");
                                CommonUtil.showMessage(getActivity(), "没有绑定邮箱");

                            }

                        }
                    });
            // Runs as soon as the request is queued, before any reply arrives.
            L.e("修改密码验证码", "https://account-cn.example/getpass.php?" + params.toString());
        } else {
            CommonUtil.showMessage(getActivity(), "用户名4-20位字母 数字 下划线");
        }
    }
    /**
     *发送验证码至邮箱
     *
     */
    private void sendValidateCodeToEmail(){
        // Step 3 sends only the action and step number, with no user data.
        RequestParams params=new RequestParams();
        params.put("do","email");
        params.put("step","3");

    JHttpClient.post(getActivity(), "https://account.example/h5/getpass.php", params, Response.class,
            new ProgressDataCallback<Response>(new DefaultHttpProgress(
                    getActivity(), "正在下发验证码..."
            )){
        @Override
        public void onSuccess(int statusCode, Header[] headers, Response data) {
            // The server's message is shown whatever the status, so failure to send is reported
            // only through that text.
            CommonUtil.showMessage(getActivity(),data.getMsg());
        }
    });
    }

    /**
     * 修改密码
     */
    private void modifyPassword() {
        final String newPassword = mEtNewPassword.getText().toString().trim();
        boolean isPasswordCorrect = CommonUtil.isPasswordCorrect(newPassword);
        // The new password is checked locally only after the code has already been accepted. A
        // rejected password means the user must submit again, which verifies the code again.
        if (!isPasswordCorrect) {
            CommonUtil.showMessage(getActivity(), "密码6-20位字母 数字 下划线");
        } else {
            RequestParams params = new RequestParams();
            params.put("do", "email");
            params.put("step", "6");
            // Both fields get the same value because the form has a single password field.
            params.put("password", newPassword);
            params.put("password2", newPassword);
            JHttpClient.post(getActivity(), "https://account.example/h5/getpass.php", params, Response.class,
                    new ProgressDataCallback<Response>(new DefaultHttpProgress(getActivity(),
                            "正在修改密码...")) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, Response response) {
                            if (response.getStatus().equals(Constant.SUCCESS)) {
                                // Keeps the locally saved credentials for this username in step
                                // with the server.
                                CommonUtil.updateLoginAccount(mUserName, newPassword, Constant.LOGIN_FILE);
                                Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
                                Intent modifyPasswordIntent = new Intent(Constant.MODIFY_PASSWORD_RECEIVER);
                                // setPackage limits the broadcast to receivers inside this app,
                                // since it carries the new password.
                                modifyPasswordIntent.setPackage(getActivity().getPackageName());
                                modifyPasswordIntent.putExtra("userName", mUserName);
                                modifyPasswordIntent.putExtra("password", newPassword);
                                getActivity().sendBroadcast(modifyPasswordIntent);
                                // Closing the host ends the flow only on success; on failure the
                                // user stays on the form with the server's message.
                                getActivity().finish();
                            } else {
                                CommonUtil.showMessage(getActivity(), response.getMsg());
                            }
                        }
                    });
            // 参数中含有新密码，不写入日志
            L.e("修改密码", "https://account-cn.example/getpass.php");
        }
    }

    /**
     * 登录
     */
    private void login() {
        // The last saved login is read at call time, so it includes any update made by
        // modifyPassword.
        Account lastLoginAccount = CommonUtil.getLastLoginAccount(Constant.LOGIN_FILE);
        AutoLoginDialog autoLoginDialog = new AutoLoginDialog(getActivity());
        autoLoginDialog.setLastLoginAccount(lastLoginAccount);
        autoLoginDialog.setCallback(mCallback);
        autoLoginDialog.show();
    }

    /**
     * 登录成功后由该方法进行显示浮点
     */
    private void floatMenuManager() {
        // 显示全局悬浮按钮
        FloatMenuManager floatMenuManager = FloatMenuManager.getInstance();
        floatMenuManager.setRegister(false);
        // Shows the float menu over the current host activity.
        floatMenuManager.showFloatMenu(getActivity());
    }


    //登录成功
    private void login_success() {
        String username = mEtUserName.getText().toString().trim();
        //弹窗登录成功后需要3秒自动消失
        final Login_SuccessDialog login_success = new Login_SuccessDialog(getActivity(), new OnDialogListener() {
            @Override
            public void onImageClick(View view) {

            }
        }, username);
        login_success.show();
        // The interval equals the total time, so onTick does no work and only onFinish matters,
        // firing once after three seconds.
        new CountDownTimer(3000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // If the dialog was already closed, the float menu is not shown either.
                if (login_success.isShowing()) {
                    login_success.dismiss();
                    //调用登录成功后需要显示的方法
                    floatMenuManager();
                }
            }
        }.start();
    }

    //修改密码成功对话框
    private void toast_success() {
        final Toast_SuccessDialog toast_success = new Toast_SuccessDialog(getActivity(), new OnDialogListener() {
            @Override
            public void onImageClick(View view) {

            }
        });
        toast_success.show();
        // Same single-shot timer pattern as login_success, with a one-second delay before the
        // dialog is dismissed.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (toast_success.isShowing()) {
                    toast_success.dismiss();
                }
            }
        }.start();
    }

    private void submit() {
        final String validateCode = mEtValidateCode.getText().toString().trim();
        // An empty code is rejected locally, so no request is sent.
        if (TextUtils.isEmpty(validateCode)) {
            CommonUtil.showMessage(getActivity(), "请输入验证码");
        } else {
            RequestParams params = new RequestParams();
            params.put("do", "email");
            params.put("step", "4");
            params.put("captcha", validateCode);
            JHttpClient.post(getActivity(), "https://account.example/h5/getpass.php",
                    params, Response.class, new ProgressDataCallback<Response>(
                    new DefaultHttpProgress(getActivity(), "正在校验验证码...")) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, Response response) {
                            // Only an accepted code leads on to step 6, so the new password is
                            // never sent for a code the server rejected.
                            if (response.getStatus().equals(Constant.SUCCESS)) {
                                modifyPassword();
                            } else {
                                CommonUtil.showMessage(getActivity(), response.getMsg());
                            }
                        }
                    });
        }
    }

    @Override
    protected void findViewById() {
        mEtUserName = (EditText) findViewById("et_emailfindpwd_username");
        mEtValidateCode = (EditText) findViewById("et_emailfindpwd_validatacode");
        mBtnValidateCode = (Button) findViewById("btn_emailfindpwd_validatecode");
        mBtnSubmit = (Button) findViewById("btn_emailfindpwd_submit");
        mEtNewPassword = (EditText) findViewById("et_emailfindpwd_newpwd");
        mService = (TextView) findViewById("cs_service");
        mTxtprompt = (TextView) findViewById("cs_emailfind_prompt");
        mTxtaccount=(TextView)findViewById("cs_account");
        mTxtchoice =(TextView)findViewById("cs_choice");
        mllyemailfind=(RelativeLayout)findViewById("cs_ly_emailfind");
        mllyemailfind1=(RelativeLayout)findViewById("cs_ly_emailfind1");

    }

    @Override
    protected void loadViewLayout() {
        setContentView("cs_fm_emailfind");
    }

    @Override
    protected void processLogic() {
        // Fills the field with the argument value; a null value leaves it empty.
        mEtUserName.setText(mUserName);
        // A null argument makes initAccount fall back to the last login stored in the login file.
        initAccount(mLastLoginAccount);
    }

    /**
     * Recurses at most once. A null account loads the last saved login; if that login has a
     * password, the recursive call copies its name and password. An empty password leaves both
     * fields unset.
     */
    private void initAccount(Account account) {
        if (account != null) {
            userName = account.getUserName();
            password = account.getPassword();
        } else {
            account = CommonUtil.getLastLoginAccount(Constant.LOGIN_FILE);
            if (account != null && !TextUtils.isEmpty(account.getPassword())) {
                initAccount(account);
            }
        }
    }

    @Override
    protected void setListener() {
        mBtnSubmit.setOnClickListener(this);
        mBtnValidateCode.setOnClickListener(this);
        mService.setOnClickListener(this);
        mTxtaccount.setOnClickListener(this);
    }

    @Override
    protected void getExtraParams() {
        // getArguments returns null when the fragment was created without a bundle; mUserName then
        // stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserName = bundle.getString("userName");
        }
    }
}
