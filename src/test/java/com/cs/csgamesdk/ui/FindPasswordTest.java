/*
 * Drives each password-recovery route end to end against the test server. An account is registered
 * and bound there by direct requests, the recovery screen is worked through its views, and the
 * result is checked by logging in on the server. Each test gets its own user name from the clock
 * so runs do not collide. The phone route also goes through the SDK's login window, showing that
 * the user name comes along and that the new password reaches that window.
 */
package com.cs.csgamesdk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.testing.StandIn;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.CSFindPasswordActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Password recovery against the stand-in: by bound phone, bound question and bound e-mail. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

	private static final String USERS_DO = "https://sdk.example/h5/users/users_do.php";
	/**
	 * Clock-derived so each run uses a fresh account; the remainder keeps at most 8 digits, e.g. a
	 * clock ending in 1234567890 gives kbfp34567890.
	 */
	private final String user = "kbfp" + System.currentTimeMillis() % 100000000L;

	/** Registers the account and logs it in on the stand-in; answers the session for set-up binds (users_do). */
	private String registerAndLogin() throws Exception {
		StandIn.register(user, "oldpw11");
		// Logs in directly on the server, not through the SDK, only to get a session id that the
		// users_do binds accept.
		String login = StandIn.post("https://sdk.example/h5/login.php", "do=login&username=" + user + "&password=oldpw11");
		return new JSONObject(login).getString("session_id");
	}

	/**
	 * Returns the server's status for a login attempt; the tests read "0" as accepted and "1" as
	 * refused.
	 */
	private static String loginStatus(String user, String password) throws Exception {
		return new JSONObject(StandIn.post("https://sdk.example/h5/login.php", "do=login&username=" + user + "&password=" + password))
				.getString("status");
	}

	private static void type(View page, String id, String text) {
		((EditText) page.findViewById(ResourceUtil.getId(page.getContext(), id))).setText(text);
	}

	private static void click(View page, String id) {
		page.findViewById(ResourceUtil.getId(page.getContext(), id)).performClick();
	}

	/** FindPasswordActivity for the user, turned to a tab; answers the view of that tab's pager fragment. */
	private View openTab(String tab, int position, Class<?> page) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPasswordActivity.class).putExtra("userName", user);
		FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class, intent).setup().get();
		activity.findViewById(tab).performClick();
		// Idling lets the tab click's page change and fragment creation run before the lookup.
		shadowOf(Looper.getMainLooper()).idle();
		// FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so the
		// fragment at the tab's position is found by that tag.
		Fragment f = activity.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + ResourceUtil.getId(activity, "cs_vpager") + ":" + position);
		assertEquals(page, f.getClass());
		return f.getView();
	}

	@Test
	public void boundPhoneCodeSetsNewPasswordAndTheLoginWindowLogsInWithIt() throws Exception {
		// The remainder is zero-padded to 7 digits, giving an 11-digit number; e.g. a clock ending
		// in 0001234 gives 13770001234.
		String phone = String.format("1377%07d", System.currentTimeMillis() % 10000000L);
		String bind = USERS_DO + "?do=bind_cellphone&cellphone=" + phone + "&session_id=" + registerAndLogin();
		// Binding takes two requests to the same URL: step 1 makes the server issue a code, and
		// step 2 returns that code, read back with StandIn.code.
		StandIn.post(bind, "step=1");
		StandIn.post(bind, "step=2&captcha=" + StandIn.code(phone));
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		StandIn.initSdk(game, "game");
		final List<LoginResponse> logins = new ArrayList<LoginResponse>();
		CSGameSDK.defaultSDK().login(game, new CSCallback<LoginResponse>() {
			public void onSuccess(int code, LoginResponse data) {
				logins.add(data);
			}

			public void onFailure() {
			}
		});
		// login shows the login window as a dialog, taken here as the latest one shown.
		Dialog loginWindow = ShadowDialog.getLatestDialog();
		View window = loginWindow.getWindow().getDecorView();
		type(window, "et_login_username", user);
		click(window, "txt_login_forget_password");

		// The start is looked up on the application's shadow, where the window's intent is
		// expected to be recorded.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		CSFindPasswordActivity find = Robolectric.buildActivity(CSFindPasswordActivity.class, started).setup().get();
		find.findViewById("im_forget_password").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View page = find.getWindow().getDecorView();
		click(page, "btn_mobilefindpwd_validatecode"); // the user name came along from the login window
		StandIn.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		type(page, "et_mobilefindpwd_validatacode", StandIn.code(phone));
		type(page, "et_mobilefindpwd_newpwd", "newpw22");
		click(page, "btn_mobilefindpwd_submit");
		// Waiting for the activity to finish covers the submit request's round trip before the
		// toast is checked.
		StandIn.await(() -> find.isFinishing());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		// The login window got the new password by broadcast, and logging in with it works.
		assertEquals("newpw22", ((TextView) window.findViewById(ResourceUtil.getId(game, "et_login_password"))).getText().toString());
		click(window, "btn_login_login");
		// The login button's request is asynchronous, so the callback list is awaited before it is
		// read.
		StandIn.await(() -> logins.size() == 1);
		assertEquals(user, logins.get(0).getUsername());
	}

	@Test
	public void boundQuestionsAnswerSetsNewPassword() throws Exception {
		// Binds the security question and answer on the server first; the question text must match
		// the option chosen in the dialog below.
		StandIn.post(USERS_DO, "do=pwd_bh&question=我最喜欢的食物？&answer=rice&session_id=" + registerAndLogin());
		View page = openTab("cs_findpwd_questionfindpwd", 1, QuestionFindFragment.class);

		click(page, "img_questionfindpwd_questionoptions");
		// The options icon opens a question picker dialog; lly_question5 is the row whose text the
		// test expects to land in the question field.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "lly_question5");
		assertEquals("我最喜欢的食物？",
				((TextView) page.findViewById(ResourceUtil.getId(page.getContext(), "txt_questionfindpwd_question"))).getText().toString());
		type(page, "et_questionfindpwd_answer", "rice");
		type(page, "et_questionfindpwd_newpassword", "newpw33");
		click(page, "btn_questionfindpwd_submit");
		StandIn.await(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));

		// The old password now fails and the new one succeeds, which shows the server applied the
		// change.
		assertEquals("1", loginStatus(user, "oldpw11"));
		assertEquals("0", loginStatus(user, "newpw33"));
	}

	@Test
	public void boundEmailCodeSetsNewPassword() throws Exception {
		String email = user + "@qq.com";
		// userinfo_up sets the account's e-mail, the address the e-mail tab then sends its code
		// to.
		StandIn.post(USERS_DO, "do=userinfo_up&email=" + email + "&session_id=" + registerAndLogin());
		// The account tab's radio button shows the pager's third page, the e-mail fragment.
		View page = openTab("cs_findpwd_accountfindpwd", 2, EmailFragment.class);

		click(page, "btn_emailfindpwd_validatecode");
		StandIn.await(() -> "验证码已发送至邮箱".equals(ShadowToast.getTextOfLatestToast()));
		// The prompt quotes the bound address, showing the code went to the e-mail set up above.
		assertEquals("验证码已发送至您的邮箱" + email,
				((TextView) page.findViewById(ResourceUtil.getId(page.getContext(), "cs_emailfind_prompt"))).getText().toString());
		type(page, "et_emailfindpwd_validatacode", StandIn.code(email));
		type(page, "et_emailfindpwd_newpwd", "newpw44");
		click(page, "btn_emailfindpwd_submit");
		StandIn.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("0", loginStatus(user, "newpw44"));
	}
}
