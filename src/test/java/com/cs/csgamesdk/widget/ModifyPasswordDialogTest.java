/*
 * One Robolectric test of changing the password from the account centre. After StandIn.login the
 * test opens a CSLogin box, then reaches ModifyPasswordDialog through PersonalActivity. A wrong
 * old password is refused and nothing changes; the right one changes the password. The test checks
 * the saved last-login account, fresh logins through StandIn.post with the new and the old
 * password, and that the open login box's password field follows the change. The helpers look up
 * views by resource name through ResourceUtil.
 */
package com.cs.csgamesdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cs.csgamesdk.account.PersonalActivity;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.testing.StandIn;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordDialogTest {

	@Test
	public void changesPasswordFromTheAccountCentreAfterRefusingAWrongOldOne() throws Exception {
		String user = "jobsc_pw" + System.currentTimeMillis() % 1000000000L;
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		StandIn.login(game, "jobsc", user, "pass111");
		// the login box is open (as CSGameSDK.login shows it): it listens for the password change
		CSGameSDK.defaultSDK().login(game, new CSCallback<LoginResponse>() {
			public void onSuccess(int code, LoginResponse data) {
			}

			public void onFailure() {
			}
		});
		CSLogin loginBox = StandIn.dialog(CSLogin.class);
		// The login box opens filled in with the account just logged in.
		assertEquals(user, text(loginBox, "et_login_username"));
		PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class,
				new Intent(game, PersonalActivity.class)).setup().get();
		personal.findViewById(ResourceUtil.getId(personal, "modifypwd")).performClick();
		ModifyPasswordDialog dialog = StandIn.dialog(ModifyPasswordDialog.class);
		// The dialog shows the name of the account being changed.
		assertEquals(user, text(dialog, "txt_modifypwd_username"));

		type(dialog, "et_modifypwd_oldpassword", "wrong99");
		type(dialog, "et_modifypwd_newpassword", "pass222");
		type(dialog, "et_modifypwd_confirmpassword", "pass222");
		click(dialog, "btn_modifypwd_submit");
		// The toast says the old password is wrong. The dialog must stay open and the saved
		// password must stay pass111.
		StandIn.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(dialog.isShowing());
		assertEquals("pass111", CommonUtil.getLastLoginAccount("cslogin").getPassword());

		// Only the old password is retyped; the new and confirm fields still hold pass222 from the
		// refused attempt.
		type(dialog, "et_modifypwd_oldpassword", "pass111");
		click(dialog, "btn_modifypwd_submit");
		StandIn.await(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dialog.isShowing());
		assertEquals("pass222", CommonUtil.getLastLoginAccount("cslogin").getPassword());
		// Status "0" marks the login with the new password as accepted, while the old one is now
		// answered with the wrong-password message.
		assertEquals("0", serverLogin(user, "pass222").getString("status"));
		assertEquals("密码错误", serverLogin(user, "pass111").getString("msg"));
		// The login box's password field changes after the dialog closes, not at once, so the test
		// waits for it.
		StandIn.await(() -> "pass222".equals(text(loginBox, "et_login_password")));
	}

	private static JSONObject serverLogin(String user, String password) throws Exception {
		// The values are joined into the body unencoded, so user and password must hold no & or =
		// or anything else needing escapes; the names used here are letters, digits and
		// underscores.
		return new JSONObject(StandIn.post("https://sdk.example/h5/login.php", "do=login&username=" + user + "&password=" + password));
	}

	private static void click(Dialog d, String id) {
		d.findViewById(ResourceUtil.getId(d.getContext(), id)).performClick();
	}

	private static void type(Dialog d, String id, String text) {
		((TextView) d.findViewById(ResourceUtil.getId(d.getContext(), id))).setText(text);
	}

	private static String text(Dialog d, String id) {
		return ((TextView) d.findViewById(ResourceUtil.getId(d.getContext(), id))).getText().toString();
	}
}
