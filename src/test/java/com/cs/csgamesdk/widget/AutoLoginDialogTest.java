/*
 * Covers AutoLoginDialog, the progress window that logs a saved account in without typing. The
 * first test seeds the storage an earlier login leaves, lets CSGameSDK.register open the dialog
 * and waits for the login against the server to finish. The second opens the dialog directly and
 * cancels it mid-progress, expecting the plain login window instead.
 */
package com.cs.csgamesdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.testing.StandIn;
import com.cs.csgamesdk.util.ACache;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginDialogTest {

	@Test
	public void savedAccountLogsInByItself() throws Exception {
		// Clock-derived so each run registers a new account.
		String user = "kbauto" + System.currentTimeMillis() % 100000000L;
		StandIn.register(user, "autopw1");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StandIn.initSdk(activity, "game");
		// What an earlier login left: the saved account with "remember password" ticked, its sign,
		// and auto login chosen in the account centre.
		CommonUtil.saveLoginAccount(activity, user, "autopw1", "cslogin");
		SharedPreferenceUtil.savePreference(activity, "rememberPsw", true);
		ACache.get(activity).put("sign", "2");
		ACache.get(activity).put("login", "2");

		final List<LoginResponse> logins = new ArrayList<LoginResponse>();
		// With the seeded state, register is expected to show the auto-login dialog, which the
		// cast below relies on.
		CSGameSDK.defaultSDK().register(activity, new CSCallback<LoginResponse>() {
			public void onSuccess(int code, LoginResponse data) {
				logins.add(data);
			}

			public void onFailure() {
			}
		});
		AutoLoginDialog auto = (AutoLoginDialog) ShadowDialog.getLatestDialog();
		assertEquals(user, ((TextView) auto.findViewById("txt_autologin_username")).getText().toString());
		// The login runs on a background thread; await drains the main looper until the callback
		// arrives.
		StandIn.await(() -> logins.size() == 1);

		assertFalse(auto.isShowing());
		assertEquals(user, logins.get(0).getUsername());
		// A successful auto login also records the account in csloginhistory.
		assertEquals(user, CommonUtil.getLastLoginAccount("csloginhistory").getUserName());
	}

	@Test
	public void cancelDuringTheProgressReturnsToTheLoginWindow() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StandIn.initSdk(activity, "game");
		AutoLoginDialog auto = new AutoLoginDialog(activity); // as CSGameSDK.register opens it
		// kbcancel is not registered on the server; this test only checks what cancelling does.
		auto.setLastLoginAccount(new Account("kbcancel", "autopw1"));
		auto.show();
		// Sleeping real time before idling lets the progress's ticks be delivered; a checked radio
		// button shows at least one has run.
		Thread.sleep(600); // a few ticks
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(auto.isShowing());
		assertTrue(((RadioGroup) auto.findViewById("rgp_autologin_progress")).getCheckedRadioButtonId() != -1);

		auto.findViewById("btn_autologin_cancel").performClick();
		Thread.sleep(3500); // longer than the whole progress
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(auto.isShowing());
		// Exactly one CSLogin: cancelling opens it once, and the progress running out after the
		// cancel must not open a second one.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CSLogin).count());
		assertTrue(StandIn.dialog(CSLogin.class).isShowing());
	}
}
