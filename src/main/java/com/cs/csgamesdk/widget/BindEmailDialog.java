/*
 * Binds an email address to the signed-in account from a full-screen dialog. It shows the last
 * logged-in user name, checks the typed address against a pattern, and posts it to the users
 * endpoint while a progress dialog is shown. A success status closes the dialog and opens a
 * CSSafetyResult; any other status shows the server's message and keeps the form open.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.csgamesdk.entity.Account;
import com.loopj.android.http.RequestParams;
import com.cs.csgamesdk.http.progress.DefaultHttpProgress;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.http.work.ProgressDataCallback;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.ResourceUtil;
import com.ta.utdid2.android.utils.StringUtils;

import org.apache.http.Header;

public class BindEmailDialog extends BaseDialog {
    private TextView mTxtUserName;
    private EditText mEtEmail;
    private Button mBtnBind;
    private TextView mImgBack;

    public BindEmailDialog(Context context) {
        // Passing true selects the fill-screen constructor, so BaseDialog sizes the window to the
        // full screen metrics.
        super(context, true);
    }

    @Override
    public void onClick(View v) {
        // Clicks on the input field land in an empty branch and do nothing.
        if (v.getId() == ResourceUtil.getId(getContext(), "et_bind_email")) {
            //点击输入框不处理
        } else if (v.getId() == ResourceUtil.getId(getContext(), "btn_bindemail_bind")) {
            bindEmail();//绑定
        } else if (v.getId() == ResourceUtil.getId(getContext(), "img_bindemail_back")) {
            dismiss();  //返回安全中心
        }
    }

    private void bindEmail() {
        // trim removes surrounding spaces, so an entry of only spaces counts as empty below.
        String email = mEtEmail.getText().toString().trim(); //得到邮箱
        String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        // Empty input skips the pattern check and goes to the 请输入邮箱 prompt at the end.
        if (!email.equals("") && !StringUtils.isEmpty(email)) {
            if (!email.matches(strPattern)) {
                Toast.makeText(getContext(), "请输入正确邮箱", Toast.LENGTH_SHORT).show();
            } else {
                // The action is userinfo_up with return_json set to 1, and the reply is parsed
                // into Response by JHttpClient.
                RequestParams params = new RequestParams();
                params.put("do", "userinfo_up");
                params.put("email", email);
                params.put("referer_param", "");
                params.put("return_json", "1");
                JHttpClient.post(getContext(), "https://sdk.example/h5/users/users_do.php", params, Response.class,
                        new ProgressDataCallback<Response>(
                                new DefaultHttpProgress(getContext(), "正在绑定中...")) {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, Response data) {
                                // Only a success status closes the dialog and shows the result
                                // window; otherwise the server's message is shown.
                                if (!data.getStatus().equals(Constant.SUCCESS)) {
                                    CommonUtil.showMessage(BindEmailDialog.this.getContext(), data.getMsg());
                                    return;
                                }
                                // Closing this dialog before showing the result leaves only the
                                // result window on screen.
                                BindEmailDialog.this.dismiss(); //关闭绑定窗口
                                CSSafetyResult result = new CSSafetyResult(BindEmailDialog.this.getContext(), "恭喜绑定邮箱成功"); //结果提示
                                result.show();
                            }
                        });
                // This log line runs straight after JHttpClient.post returns and prints the
                // parameters after a '?' joined to a fixed address.
                L.e("绑定邮箱", "http://sdk-cn.example/users/users_do.php" + "?" + params);
            }
        } else {
            Toast.makeText(getContext(), "请输入邮箱", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void findViewById() {
        mTxtUserName = (TextView) findViewById("txt_bindemail_username");
        mEtEmail = (EditText) findViewById("et_bind_email");
        mBtnBind = (Button) findViewById("btn_bindemail_bind");
        mImgBack = (TextView) findViewById("img_bindemail_back");
    }

    @Override
    protected void processLogic() {
        // The saved account is read from Constant.LOGIN_FILE. When none is found, the user name
        // view keeps its layout text.
        Account lastLoginAccount = CommonUtil.getLastLoginAccount(Constant.LOGIN_FILE); //获取最近登录账号
        if (lastLoginAccount != null) {
            mTxtUserName.setText(lastLoginAccount.getUserName()); //设置用户名
        }
    }

    @Override
    protected void setListener() {
        mBtnBind.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        // Registering the field sends its taps to onClick, where they are ignored.
        mEtEmail.setOnClickListener(this);
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_dialog_bind_email");
    }
}
