/*
 * Two Robolectric tests of CSRegister. The first drives the whole path: CSGameSDK.login shows its
 * dialog, the register link opens CSRegister, and a valid name and password register the account
 * and log it in with no further input. It then checks four things: the dialog is gone, the login
 * callback fired, the last-login account was saved, and StandIn.userInfo returns the new session's
 * info. The second test opens CSRegister directly and submits a two-character password. It expects
 * the validation toast, no screenshot toast, and the dialog still open.
 */
package com.cs.csgamesdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CSRegisterTest {

	@Test
	public void newAccountRegistersThenLogsInByItself() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StandIn.initSdk(activity, "game");
		final List<LoginResponse> logins = new ArrayList<LoginResponse>();
		CSGameSDK.defaultSDK().login(activity, new CSCallback<LoginResponse>() {
			public void onSuccess(int code, LoginResponse data) {
				logins.add(data);
			}

			public void onFailure() {
			}
		});
		// The dialog login just showed is the latest one, so the register link is looked up in it,
		// by resource name through ResourceUtil.
		ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(activity, "txt_register")).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the register window is laid out

		// After the click CSRegister must be the newest dialog; if any other dialog opened later,
		// this cast throws ClassCastException.
		final CSRegister register = (CSRegister) ShadowDialog.getLatestDialog();
		// The modulo keeps the clock's last nine digits and drops leading zeros, so a clock ending
		// in 000000042 gives kbn42 and each run gets a fresh name.
		String user = "kbn" + System.currentTimeMillis() % 1000000000L;
		((EditText) register.findViewById("et_register_username")).setText(user);
		((EditText) register.findViewById("et_register_password")).setText("newpw123");
		register.findViewById("btn_register_register").performClick();
		// Registration and the login that follows it end on their own, so the assertions wait for
		// exactly one onSuccess.
		StandIn.await(() -> logins.size() == 1);

		assertTrue(!register.isShowing());
		assertEquals(user, logins.get(0).getUsername());
		// The account read back under the "cslogin" key must hold both the typed name and the
		// typed password.
		Account saved = CommonUtil.getLastLoginAccount("cslogin");
		assertEquals(user, saved.getUserName());
		assertEquals("newpw123", saved.getPassword());
		// The session id from the login result must map to info whose LOGIN_ACCOUNT is the new
		// name, which ties the session to the registered account.
		assertEquals(user, StandIn.userInfo(logins.get(0).getSessionId()).getString("LOGIN_ACCOUNT"));
	}

	@Test
	public void refusedRegistrationSavesNoScreenshot() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StandIn.initSdk(activity, "game");
		CSRegister register = new CSRegister(activity); // as CSLogin's register link opens it
		register.show();
		shadowOf(Looper.getMainLooper()).idle(); // laid out, so a screenshot could be taken
		((EditText) register.findViewById("et_register_username")).setText("kbnshort");
		((EditText) register.findViewById("et_register_password")).setText("12");
		register.findViewById("btn_register_register").performClick();

		// The toast says the password must be 6 to 20 letters, digits or underscores; "12" is too
		// short, so the submit is refused.
		assertEquals("密码6-20位字母 数字 下划线", ShadowToast.getTextOfLatestToast());
		// A refused submit must not reach the step that saves the account and password to the
		// photo album and toasts about it.
		assertFalse(ShadowToast.showedToast("注册账号密码已保存至相册"));
		// The dialog stays open so the user can correct the password.
		assertTrue(register.isShowing());
	}
}
