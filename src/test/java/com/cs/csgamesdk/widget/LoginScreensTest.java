package com.cs.csgamesdk.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.cs.csgamesdk.R;
import com.cs.csgamesdk.account.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

	private final Activity host = Robolectric.buildActivity(TestActivity.class).setup().get();

	private static Dialog shown(Class<? extends Dialog> type) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(type, dialog.getClass());
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void loginScreensLeadToEachOther() {
		CSLogin login = new CSLogin(host);
		login.show();
		login.findViewById(R.id.img_login_more).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof MultiAccountPopupWindow);
		login.findViewById(R.id.txt_login_forget_password).performClick();
		assertEquals(CSFindPasswordActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		login.findViewById(R.id.txt_register).performClick();
		assertFalse(login.isShowing());
		shown(CSRegister.class).findViewById(R.id.txt_login_phone).performClick();
		shown(CSLogin.class).findViewById(R.id.txt_login_phone).performClick();
		shown(CSMobileLogin.class).findViewById(R.id.txt_login).performClick();
		shown(CSLogin.class);

		RegisterDialog register = new RegisterDialog(host);
		register.show();
		register.findViewById(R.id.txt_register_back_login).performClick();
		assertFalse(register.isShowing());
		shown(CSLogin.class);
	}

	@Test
	public void autoLoginDialogsHandOnToTheirLoginDialogs() throws InterruptedException {
		AutoLoginDialog auto = new AutoLoginDialog(host);
		auto.show();
		auto.findViewById(R.id.btn_autologin_cancel).performClick(); // switch account
		assertFalse(auto.isShowing());
		shown(CSLogin.class);

		AutoMobileLogin mobile = new AutoMobileLogin(host);
		mobile.show(); // its progress thread hands on through the main looper
		for (int i = 0; i < 200 && mobile.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(mobile.isShowing());
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CSMobileLogin && d.isShowing()));
	}
}
