/*
 * Robolectric tests of how the login-related dialogs hand control to one another on a TestActivity
 * host. The mobile login and register dialogs each lead back to CSLogin. RegisterDialog registers
 * and logs in by itself, reporting through the callback set on it. The auto-login dialogs pass on
 * to CSLogin or CSMobileLogin. The shown helper checks that the newest dialog has exactly the
 * expected class and is visible.
 */
package com.cs.csgamesdk.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.cs.csgamesdk.R;
import com.cs.csgamesdk.account.TestActivity;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.testing.StandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

	/**
	 * JUnit creates a new instance for every test, so each test gets its own freshly set-up host
	 * activity.
	 */
	private final Activity host = Robolectric.buildActivity(TestActivity.class).setup().get();

	private static Dialog shown(Class<? extends Dialog> type) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Comparing getClass exactly means a subclass of the expected dialog would fail this
		// check.
		assertEquals(type, dialog.getClass());
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void loginScreensLeadToEachOther() {
		CSMobileLogin mobile = new CSMobileLogin(host);
		mobile.show();
		mobile.findViewById(R.id.txt_login).performClick();
		shown(CSLogin.class);

		RegisterDialog register = new RegisterDialog(host);
		register.show();
		register.findViewById(R.id.txt_register_back_login).performClick();
		assertFalse(register.isShowing());
		shown(CSLogin.class);
	}

	@Test
	public void registerDialogRegistersThenLogsInByItself() throws Exception {
		StandIn.initSdk(host, "game");
		final List<LoginResponse> logins = new ArrayList<LoginResponse>();
		RegisterDialog register = new RegisterDialog(host);
		// The callback must be set before the register click, because the login that follows
		// registration reports only through it.
		register.setCallback(new CSCallback<LoginResponse>() {
			public void onSuccess(int code, LoginResponse data) {
				logins.add(data);
			}

			public void onFailure() {
			}
		});
		register.show();
		String user = "kbn" + System.currentTimeMillis() % 1000000000L;
		((EditText) register.findViewById(R.id.et_register_username)).setText(user);
		((EditText) register.findViewById(R.id.et_register_password)).setText("newpw123");
		register.findViewById(R.id.btn_register_register).performClick();
		StandIn.await(() -> logins.size() == 1);

		// After the automatic login the register dialog must have dismissed itself.
		assertFalse(register.isShowing());
		assertEquals(user, logins.get(0).getUsername());
	}

	@Test
	public void autoLoginDialogsHandOnToTheirLoginDialogs() throws InterruptedException {
		AutoLoginDialog auto = new AutoLoginDialog(host);
		auto.show();
		auto.findViewById(R.id.btn_autologin_cancel).performClick(); // switch account
		assertFalse(auto.isShowing());
		// Cancelling the auto-login dismisses it and shows the account login dialog in its place.
		shown(CSLogin.class);

		AutoMobileLogin mobile = new AutoMobileLogin(host);
		mobile.show(); // its progress thread hands on through the main looper
		// At most 200 rounds of a 10 ms sleep plus a looper idle, about two seconds in all. The
		// sleep gives the progress thread time to post its hand-off, and the idle runs whatever it
		// posted.
		for (int i = 0; i < 200 && mobile.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(mobile.isShowing());
		// The test searches every dialog shown so far instead of only the latest one, and requires
		// a CSMobileLogin that is still visible.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CSMobileLogin && d.isShowing()));
	}
}
