/*
 * Test screen that opens each SDK dialog, or the personal centre, on demand, one public method per
 * button. Each method has the public void name(View) shape that a layout's android:onClick
 * attribute requires, builds its dialog on the context set in onCreate and shows it. Dialog clicks
 * come back through an OnDialogListener, and four of the six listeners here ignore them. The
 * login-success and toast dialogs close themselves after a countdown.
 */
package com.cs.csgamesdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import com.cs.csgamesdk.text.dialog.LoginDialog;
import com.cs.csgamesdk.text.dialog.Login_SuccessDialog;
import com.cs.csgamesdk.text.dialog.Pay_CenterDialog;
import com.cs.csgamesdk.text.dialog.Phone_LoginDialog;
import com.cs.csgamesdk.text.dialog.Register_Dialog;
import com.cs.csgamesdk.text.dialog.Success_PayDialog;
import com.cs.csgamesdk.text.dialog.Toast_SuccessDialog;
import com.cs.csgamesdk.util.ResourceUtil;
import com.wd.wdxy.yyjsqq.R;

public class TestActivity extends Activity {

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailsview);
		// context must be set before any handler runs, since every dialog here is built with it.
		context = this;
	}

	public void paySuccess(View v) {
		final Success_PayDialog pay = new Success_PayDialog(context,
				new OnDialogListener() {

					@Override
					public void onImageClick(View v) {

						// Tapping the dialog's tv_return view closes this whole test activity, not
						// just the dialog.
						if (v.getId() == ResourceUtil.getId(context, "tv_return")) {
							finish();
						}
					}

				});
		pay.show();
	}

	public void payCenter(View v) {
		final Pay_CenterDialog pay = new Pay_CenterDialog(context,
				new OnDialogListener() {

					@Override
					public void onImageClick(View v) {

					}

				});
		pay.show();
	}

	public void login_success(View v) {
		final Login_SuccessDialog login_success = new Login_SuccessDialog(context,
				new OnDialogListener() {

					@Override
					public void onImageClick(View v) {

					}

				},"账号");
		login_success.show();
		// 倒数计时 3S后关闭对话框
		new CountDownTimer(3000, 3000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			// 实现onFinish方法，对结束后的操作
			@Override
			public void onFinish() {
				// The isShowing check skips the dismiss when the dialog is already closed.
				if (login_success.isShowing()) {
					login_success.dismiss();

				}

			}

		}.start();
	}

	public void toast_success(View v) {
		final Toast_SuccessDialog toast_success= new Toast_SuccessDialog(context,
				new OnDialogListener() {

					@Override
					public void onImageClick(View v) {

					}

				});
		toast_success.show();
		// Same pattern as login_success, with a 1000 ms lifetime.
		new CountDownTimer(1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			// 实现onFinish方法，对结束后的操作
			@Override
			public void onFinish() {
				if (toast_success.isShowing()) {
					toast_success.dismiss();

				}

			}

		}.start();
	}

	public void phone_login(View v) {
		final Phone_LoginDialog phone_login = new Phone_LoginDialog(context,
				new OnDialogListener() {

					@Override
					public void onImageClick(View v) {

					}

				});
		phone_login.show();
	}

	public void login(View v) {
		final LoginDialog login = new LoginDialog(context,
				new OnDialogListener() {

					@Override
					public void onImageClick(View v) {

					}

				});
		login.show();
	}

	public void register(View v) {
		final Register_Dialog register = new Register_Dialog(context,
				new OnDialogListener() {

					@Override
					public void onImageClick(View v) {
						// Compares against the compiled R id rather than an id looked up by name,
						// unlike the other dialog callbacks.
						if (v.getId() == R.id.titlename) {
							Toast.makeText(getApplicationContext(), "弹出框",
									Toast.LENGTH_SHORT).show();
						}

					}

				});
		register.show();
	}

	public void personal(View v) {
		// Opens PersonalActivity, the screen that also handles logout and the auto-login setting.
		Intent intent = new Intent(this,
				PersonalActivity.class);
		startActivity(intent);
	}

}
