/*
 * Drives QQ login from the JavaScript side. It registers an account, takes the JSON a login
 * returns, and opens QQLoginDialog. Then it calls the registered bridge from a separate thread the
 * way a WebView would. It expects one success callback with code 100, the dialog closed, the
 * account saved with an empty password and the icon shown.
 */
package com.cs.csgamesdk.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.testing.StandIn;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.QQLoginDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QQLoginJSObjectTest {

	@Test
	public void pageCallbackLogsTheQqAccountIn() throws Exception {
		String user = "jobsc_qq" + System.currentTimeMillis() % 1000000000L;
		// Registers a fresh account each run, so the login JSON belongs to a user that really
		// exists.
		StandIn.register(user, "qqpass1");
		// what the QQ page hands over once the SDK server has signed the QQ account in
		String json = StandIn.post("https://sdk.example/h5/login.php", "do=login&username=" + user + "&password=qqpass1");
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		final List<LoginResponse> logins = new ArrayList<LoginResponse>();
		QQLoginDialog dialog = new QQLoginDialog(game, new CSCallback<LoginResponse>() {
			public void onSuccess(int code, LoginResponse data) {
				assertEquals(100, code);
				logins.add(data);
			}

			public void onFailure() {
			}
		});
		dialog.show();
		WebView page = (WebView) dialog.findViewById(ResourceUtil.getId(game, "wv_qqlogin"));
		// The dialog must load QQ_LOGIN with the encoded game parameters appended.
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(Constant.QQ_LOGIN));
		// Takes the exact object the dialog registered under JS_INTERFACE_NAME.
		QQLoginJSObject bridge = (QQLoginJSObject) shadowOf(page).getJavascriptInterface(QQLoginDialog.JS_INTERFACE_NAME);

		Thread javaBridge = new Thread(() -> bridge.qqCallback(json)); // the WebView calls in on its own thread
		javaBridge.start();
		// join makes sure the bridge call has returned before the test waits for the dialog to
		// close.
		javaBridge.join();
		StandIn.await(() -> !dialog.isShowing());

		// Exactly one success, whose code was already checked to be 100.
		assertEquals(1, logins.size());
		assertEquals(user, logins.get(0).getUsername());
		Account saved = CommonUtil.getLastLoginAccount("cslogin");
		assertEquals(user, saved.getUserName());
		// A QQ login stores the user name but an empty password.
		assertEquals("", saved.getPassword());
		ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
		// Logging in adds the icon as the decor view's last child.
		assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof ImageView);
	}
}
