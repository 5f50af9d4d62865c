/*
 * Tests CSLogin, the account-and-password login dialog, against the test server. Every test builds
 * a fresh activity and initialises the SDK, then opens the dialog through open(). That dialog's
 * callback appends either a LoginResponse or the string "failure" to results, and submit() waits
 * until that list grows. The first test covers a refused and an accepted login and what appears
 * afterwards; the second covers the saved-account popup.
 */
package com.cs.csgamesdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.testing.StandIn;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CSLoginTest {

	/**
	 * Clock-derived prefix for this test's accounts; the remainder keeps at most 8 digits after
	 * "ja".
	 */
	private final String unique = "ja" + System.currentTimeMillis() % 100000000;
	/**
	 * Shared by every dialog open() creates, so indexes count callbacks across windows in the
	 * order they arrived.
	 */
	private final List<Object> results = new ArrayList<Object>();
	private Activity activity;

	@Before
	public void initSdk() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		StandIn.initSdk(activity, "game");
	}

	/** Opens the login screen as the SDK does, with a callback that records the result. */
	private CSLogin open() {
		CSLogin login = new CSLogin(activity);
		login.setCallback(new CSCallback<LoginResponse>() {
			@Override
			public void onSuccess(int code, LoginResponse data) {
				results.add(data);
			}

			@Override
			public void onFailure() {
				results.add("failure");
			}
		});
		login.show();
		return login;
	}

	/** Types the account, taps login and waits for the callback. */
	private void submit(CSLogin login, String user, String password) throws Exception {
		// Remembering the size makes the wait hold for this submit's own callback even when
		// earlier results are already in the list.
		int before = results.size();
		text(login, "et_login_username").setText(user);
		text(login, "et_login_password").setText(password);
		login.findViewById("btn_login_login").performClick();
		StandIn.await(() -> results.size() > before);
	}

	private EditText text(CSLogin login, String id) {
		return (EditText) login.findViewById(id);
	}

	@Test
	public void wrongPasswordIsRefusedThenLoginShowsFloatMenuAndBulletin() throws Exception {
		StandIn.register(unique, "pass111");
		CSLogin login = open();
		// A wrong password keeps the dialog open, reports onFailure and shows the wrong-password
		// toast.
		submit(login, unique, "wrong99");
		assertTrue(login.isShowing());
		assertEquals("failure", results.get(0));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

		submit(login, unique, "pass111");
		assertEquals(unique, ((LoginResponse) results.get(1)).getUsername());
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		int children = decor.getChildCount();
		// The float icon appears after a delay, so 4 s of looper time are run before counting the
		// children again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(children + 1, decor.getChildCount()); // the float menu icon
		assertTrue(decor.getChildAt(children) instanceof ImageView);

		// The bulletin appears after the login callback, so the test waits for it to become the
		// latest dialog.
		StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof CSBulletinDialog);
		CSBulletinDialog bulletin = (CSBulletinDialog) ShadowDialog.getLatestDialog();
		assertTrue(bulletin.isShowing());
		assertEquals("游戏公告", ((TextView) bulletin.findViewById("txt_bulletin_title")).getText().toString());
		WebView web = (WebView) bulletin.findViewById("wb_notice");
		// The notice HTML is read from the WebView's last loadDataWithBaseURL call.
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("欢迎来到游戏，祝您游戏愉快！"));
	}

	@Test
	public void accountHistoryListsDeletesAndFillsAccounts() throws Exception {
		StandIn.register(unique + "a", "pass111");
		StandIn.register(unique + "b", "pass222");
		// Two successful logins, each in its own window, put both accounts into the saved history.
		submit(open(), unique + "a", "pass111");
		submit(open(), unique + "b", "pass222");

		CSLogin login = open();
		login.findViewById("img_login_more").performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup instanceof MultiAccountPopupWindow && popup.isShowing());
		// Idled so the popup's list lays out its rows before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) popup.getContentView().findViewById(ResourceUtil.getId(activity, "cs_lv_miltiaccount"));
		List<String> names = names(list);
		// contains is used rather than an exact list, so other saved accounts do not affect the
		// check.
		assertTrue(names.toString(), names.contains(unique + "a") && names.contains(unique + "b"));

		int a = names.indexOf(unique + "a");
		// Deleting a row removes the account both from the adapter and from the cslogin file.
		row(list, a).findViewById(ResourceUtil.getId(activity, "img_multiaccount_delete")).performClick();
		assertEquals(names.size() - 1, list.getAdapter().getCount());
		assertTrue(!names(list).contains(unique + "a") && names(list).contains(unique + "b"));
		for (Account account : CommonUtil.getAllAccount("cslogin")) {
			assertTrue(!account.getUserName().equals(unique + "a"));
		}

		int b = names(list).indexOf(unique + "b");
		// Clicking b's row copies its name into the user-name field and closes the popup.
		list.performItemClick(row(list, b), b, b);
		assertEquals(unique + "b", text(login, "et_login_username").getText().toString());
		assertTrue(!popup.isShowing());
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((Account) list.getAdapter().getItem(i)).getUserName());
		}
		return names;
	}

	private static View row(ListView list, int position) {
		// getChildAt counts only laid-out rows, so the adapter position is shifted by the first
		// visible one; e.g. position 3 with first visible 2 is child 1.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}
}
