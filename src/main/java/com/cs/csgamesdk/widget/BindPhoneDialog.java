/*
 * Binds a phone number from a full-screen dialog in two requests to the same users endpoint.
 * getValidateCode sends step 1 with the number, and bindPhone sends step 2 with the number and the
 * typed code. Both first check the number with CommonUtil.isPhoneNumber and show a message instead
 * of posting when the check fails. Only getValidateCode installs a PersistentCookieStore on
 * JHttpClient before its request. A success status on step 2 closes the dialog and opens a
 * CSSafetyResult, and the cs_server view opens CSServerWebView.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.csgamesdk.entity.Account;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.cs.csgamesdk.http.progress.DefaultHttpProgress;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.http.work.ProgressDataCallback;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;

import org.apache.http.Header;

public class BindPhoneDialog extends BaseDialog {

    private TextView mTxtUserName;
    private EditText mEtValidate;
    private EditText mEtphoneNumber;
    private Button mBtnBind;
    private Button mBtnValidateCode;
    private TextView mImgBack;
    private TextView cs_server;

    public BindPhoneDialog(Context context) {
        // Passing true makes BaseDialog fill the screen instead of using a scale.
        super(context, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(getContext(), "btn_bindphone_bind")) {
            bindPhone();//绑定
        } else if (v.getId() == ResourceUtil.getId(getContext(), "btn_bindphone_validatecode")) {
            getValidateCode();//获取验证码
        } else if (v.getId() == ResourceUtil.getId(getContext(), "img_bindphone_back")) {
            dismiss();  //返回安全中心
        } else if (v.getId() == ResourceUtil.getId(getContext(), "cs_server")) {
            // An explicit Intent to CSServerWebView is started from the dialog's own context.
            Intent intent = new Intent();
            //通过intent类，设置需要跳转的界面
            intent.setClass(getContext(), CSServerWebView.class);
            //通过intent启动跳转
            getContext().startActivity(intent);
        }
    }

    private void getValidateCode() {
        // The number is trimmed, so leading or trailing spaces do not make the format check fail.
        String phoneNumber = mEtphoneNumber.getText().toString().trim();
        if (!CommonUtil.isPhoneNumber(phoneNumber)) { //手机号码格式不正确
            CommonUtil.showMessage(getContext(), "手机号码格式不正确");
        }
        else {

            RequestParams params = new RequestParams();
            // Step 1 sends only the number and fixed flags; no code is included.
            params.put("do", "bind_cellphone");
            params.put("step", "1");
            params.put("cellphone", phoneNumber);
            params.put("no_code", "1");
            params.put("return_json", "1");
            params.put("referer_param", "");

            //设置cookie
            PersistentCookieStore myCookieStore = new PersistentCookieStore(
                    getContext());
            JHttpClient.setCookieStore(myCookieStore);
            // This logs how many cookies the store already holds before the request is sent.
            Log.e("tag","认证："+myCookieStore.getCookies().size());

            JHttpClient.post(getContext(), "https://sdk.example/h5/users/users_do.php", params, Response.class,
                    new ProgressDataCallback<Response>(
                            new DefaultHttpProgress(getContext(), "正在下发验证码...")) {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, Response data) {
                            Toast.makeText(BindPhoneDialog.this.getContext(), "发送成功", Toast.LENGTH_LONG).show();
                        }
                    });

        }
    }

    private void bindPhone() {
        String validateCode = mEtValidate.getText().toString().trim(); //得到验证码
        // The code is checked before the number, so an empty code reports 请输入验证码 even when the
        // number is also malformed.
        if (TextUtils.isEmpty(validateCode)) { //验证码为空
            CommonUtil.showMessage(getContext(), "请输入验证码");
        } else {
            // The number is read from the field again here, so changing it after asking for a code
            // sends the new number with step 2.
            String phoneNumber = mEtphoneNumber.getText().toString().trim();
            if (!CommonUtil.isPhoneNumber(phoneNumber)) { //手机号码格式不正确
                CommonUtil.showMessage(getContext(), "手机号码格式不正确");
            }
            else {
                RequestParams params = new RequestParams();
                params.put("do", "bind_cellphone");
                // Step 2 carries both the number and the captcha, with unbind fixed at 0.
                params.put("step", "2");
                params.put("cellphone", phoneNumber);
                params.put("captcha", validateCode);
                params.put("unbind", "0");
                params.put("referer_param", "");
                params.put("return_json", "1");
                JHttpClient.post(getContext(), "https://sdk.example/h5/users/users_do.php", params, Response.class, //请求参数
                        new ProgressDataCallback<Response>(
                                new DefaultHttpProgress(getContext(), "正在绑定...")) {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, Response data) {
                                // Only Constant.SUCCESS closes this dialog and shows the result
                                // window; any other status leaves the form as it is.
                                if (data.getStatus().equals(Constant.SUCCESS)) {
                                    BindPhoneDialog.this.dismiss();
                                    CSSafetyResult result = new CSSafetyResult(BindPhoneDialog.this.getContext(), "恭喜绑定手机成功"); //结果提示
                                    result.show();
                                }
                            }
                        });
            }
        }
    }

    @Override
    protected void findViewById() {
        mTxtUserName = (TextView) findViewById("txt_bindphone_username");
        cs_server = (TextView) findViewById("cs_server");
        mEtValidate = (EditText) findViewById("et_bindphone_validate");
        mEtphoneNumber = (EditText) findViewById("et_bindphone_phonenumber");
        mBtnBind = (Button) findViewById("btn_bindphone_bind");
        mBtnValidateCode = (Button) findViewById("btn_bindphone_validatecode");
        mImgBack = (TextView) findViewById("img_bindphone_back");
    }

    @Override
    protected void processLogic() {
        // As in the email dialog, the account comes from Constant.LOGIN_FILE, and null leaves the
        // name view unchanged.
        Account lastLoginAccount = CommonUtil.getLastLoginAccount(Constant.LOGIN_FILE); //获取最近登录账号
        if (lastLoginAccount != null) {
            mTxtUserName.setText(lastLoginAccount.getUserName()); //设置用户名
        }
    }

    @Override
    protected void setListener() {
        mBtnBind.setOnClickListener(this);
        mBtnValidateCode.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        // The two input fields get no listener, so only the two buttons, the back view and
        // cs_server reach onClick.
        cs_server.setOnClickListener(this);
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_dialog_bind_mobile");
    }
}
