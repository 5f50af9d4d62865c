/*
 * Tests login by phone code with CSMobileLogin. This covers reaching it from the account login
 * window, the code button's count-down, the login itself, and a later automatic login of the saved
 * account through AutoMobileLogin. Another test logs in before the SDK got its game parameters,
 * and the last checks that bad input only shows toasts. All tests share one callback that collects
 * logins and counts failures.
 */
package com.cs.csgamesdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.testing.StandIn;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CSMobileLoginTest {

	private final List<LoginResponse> logins = new ArrayList<LoginResponse>();
	/**
	 * Refers to failures, which is declared below; this compiles because the use is inside a
	 * method body, not in an initializer.
	 */
	private final CSCallback<LoginResponse> callback = new CSCallback<LoginResponse>() {
		public void onSuccess(int code, LoginResponse data) {
			logins.add(data);
		}

		public void onFailure() {
			failures++;
		}
	};
	private int failures;

	/** Opens the phone login from the account login window, as a user does. */
	private CSMobileLogin openMobileLogin(Activity activity) {
		StandIn.initSdk(activity, "game");
		CSGameSDK.defaultSDK().login(activity, callback);
		// CSGameSDK.login shows the account login window; its phone link opens CSMobileLogin,
		// which becomes the latest dialog.
		ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(activity, "txt_login_phone")).performClick();
		return (CSMobileLogin) ShadowDialog.getLatestDialog();
	}

	@Test
	public void phoneCodeLogsInThenAutoMobileLoginLogsInWithTheSavedAccount() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CSMobileLogin login = openMobileLogin(activity);
		login.findViewById("txt_login_register").performClick(); // the agreement link
		assertEquals(AgreementWebView.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// Gives an 11-digit number: a clock ending in 0001234 gives 13760001234.
		String phone = String.format("1376%07d", System.currentTimeMillis() % 10000000L);
		((EditText) login.findViewById("et_login_phone")).setText(phone);
		final Button getCode = (Button) login.findViewById("txt_login_forget_code");
		// Idled before the click so earlier posted work does not take the place of the
		// count-down's first tick below.
		shadowOf(Looper.getMainLooper()).idle();
		getCode.performClick();
		shadowOf(Looper.getMainLooper()).runOneTask(); // the count-down's first tick
		// After one tick the button shows the seconds left, as digits followed by s, and is not
		// clickable.
		assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("\\d+s"));
		assertFalse(getCode.isClickable());
		// Once the server answers, the text changes to the sent message while the button stays not
		// clickable.
		StandIn.await(() -> getCode.getText().toString().equals("验证码已发送"));
		assertFalse(getCode.isClickable());

		((EditText) login.findViewById("et_login_code")).setText(StandIn.code(phone));
		login.findViewById("btn_login_phone").performClick();
		// The callback and the save to mobilelogin are both awaited, since either may come first.
		StandIn.await(() -> logins.size() == 1 && CommonUtil.getLastLoginAccount("mobilelogin") != null);
		assertEquals(phone, logins.get(0).getUsername());
		assertFalse(login.isShowing());
		Account saved = CommonUtil.getLastLoginAccount("mobilelogin");
		assertEquals(phone, saved.getUserName());

		// Later the saved account logs in by itself (device token) through AutoMobileLogin.
		AutoMobileLogin auto = new AutoMobileLogin(activity);
		auto.setLastLoginAccount(saved);
		auto.setCallback(callback);
		auto.show();
		StandIn.await(() -> logins.size() == 2);
		assertEquals(phone, logins.get(1).getUsername());
		assertFalse(auto.isShowing());
	}

	@Test
	public void phoneLoginWorksBeforeTheGameGaveItsParameters() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CSGameSDK.mGameParams = null; // init not called yet
		CSMobileLogin login = new CSMobileLogin(activity);
		login.setCallback(callback);
		login.show();
		String phone = String.format("1375%07d", System.currentTimeMillis() % 10000000L);
		// The code is requested straight from the server because this test skips the dialog's code
		// button; it is then read back with StandIn.code.
		StandIn.post("https://sdk.example/h5/register.php", "LOGIN_ACCOUNT=" + phone + "&send_captcha=send");
		((EditText) login.findViewById("et_login_phone")).setText(phone);
		((EditText) login.findViewById("et_login_code")).setText(StandIn.code(phone));
		login.findViewById("btn_login_phone").performClick();
		StandIn.await(() -> logins.size() == 1);
		assertEquals(phone, logins.get(0).getUsername());
	}

	@Test
	public void emptyCodeAndBadPhoneNumberShowTheCodesMessageAndSendNothing() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CSMobileLogin login = openMobileLogin(activity);
		((EditText) login.findViewById("et_login_phone")).setText("13700000000");
		// With the code empty, the click shows a toast and sends no request.
		login.findViewById("btn_login_phone").performClick(); // code left empty
		BindPhoneDialog bind = new BindPhoneDialog(activity); // as CSSecurity opens it
		bind.show();
		((EditText) bind.findViewById("et_bindphone_phonenumber")).setText("1234567");
		// A 7-digit number fails the phone-number check before any request is made.
		bind.findViewById("btn_bindphone_validatecode").performClick();
		Thread.sleep(500); // a request, had one gone out, would have been answered by now
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(ShadowToast.showedToast("请输入验证码"));
		assertTrue(ShadowToast.showedToast("手机号码格式不正确"));
		// Exactly these two toasts were shown, none from a server answer.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(bind, ShadowDialog.getLatestDialog()); // no progress window
		assertTrue(login.isShowing());
		// No failure callback either: the empty-code click ends without reporting to the game.
		assertEquals(0, failures);
	}
}
