/*
 * One Robolectric test walking M9377ChannelAPI through a host's calls in order: init, login
 * through the SDK's login dialog, role data upload, buy, logout and exit. Every call reports to
 * one IDispatcherCb that records codes and JSON bodies in parallel lists. The login's session is
 * URL-safe Base64 text that must match a name#number pattern. Buy is checked through the
 * WebViewActivity it starts and that activity's URL query, and logout and exit through their
 * callback codes.
 */
package prj.chameleon.m9377;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.Button;
import android.widget.EditText;

import com.cs.csgamesdk.h5pay.WebViewActivity;
import com.cs.csgamesdk.testing.StandIn;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import prj.chameleon.channelapi.IDispatcherCb;

@RunWith(RobolectricTestRunner.class)
public class M9377ChannelAPITest {

	/**
	 * codes and data grow together, so index i in both belongs to the same onFinished call.
	 */
	private final List<Integer> codes = new ArrayList<Integer>();
	private final List<JSONObject> data = new ArrayList<JSONObject>();
	private final IDispatcherCb cb = new IDispatcherCb() {
		@Override
		public void onFinished(int code, JSONObject json) {
			codes.add(code);
			data.add(json);
		}
	};

	@Test
	public void hostLogsInReportsBuysThenLogsOutAndExits() throws Exception {
		StandIn.register("host01", "pass111");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		M9377ChannelAPI api = new M9377ChannelAPI();
		// The appID and appKey must be set on config before init.
		api.config.appID = "7";
		api.config.appKey = "game";
		api.init(activity, false, cb);
		api.login(activity, cb, null);

		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(ResourceUtil.getId(activity, "et_login_username"))).setText("host01");
		((EditText) login.findViewById(ResourceUtil.getId(activity, "et_login_password"))).setText("pass111");
		((Button) login.findViewById(ResourceUtil.getId(activity, "btn_login_login"))).performClick();
		// Once two callbacks have arrived, the second is the login result, which must carry code 0
		// and the uid "host01".
		StandIn.await(() -> codes.size() == 2);

		assertEquals(Integer.valueOf(0), codes.get(1));
		JSONObject json = data.get(1);
		assertEquals("host01", json.getString("uid"));
		String session = new String(Base64.decode(json.getString("session"), Base64.URL_SAFE));
		// The decoded text must be one or more characters, a # and digits: "abc#42" passes, "abc#"
		// fails.
		assertTrue(session, session.matches(".+#\\d+"));

		api.uploadUserData(activity, new JSONObject("{\"action\":1,\"serverID\":\"s1\"}"));
		// Uploading action 1 sets the enter_data preference to true, but not at once, so the test
		// waits for it.
		StandIn.await(() -> SharedPreferenceUtil.getPreference(activity, "enter_data", false));
		// The price 1999 appears as amount "19" in the URL, its last two digits dropped. The order
		// id travels as extra_info and the server as _sid.
		api.buy(activity, "order-42", "r1", "hero", "s1", "60 gems", "p1", "", 1, 1999, "", cb);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
		Uri url = Uri.parse(started.getStringExtra("url"));
		assertEquals("pay.example", url.getHost());
		assertEquals("7", url.getQueryParameter("gid"));
		assertEquals("host01", url.getQueryParameter("username"));
		assertEquals("19", url.getQueryParameter("amount"));
		assertEquals("60 gems", url.getQueryParameter("product"));
		assertEquals("order-42", url.getQueryParameter("extra_info"));
		assertEquals("s1", url.getQueryParameter("_sid"));

		api.logout(activity, cb);
		// Logout reports later than the call, so the test waits for its callback. Exit must report
		// before it returns, because the next line reads its code without waiting.
		StandIn.await(() -> codes.size() == 3);
		assertEquals(Integer.valueOf(22), codes.get(2));
		api.exit(activity, cb);
		assertEquals(Integer.valueOf(26), codes.get(3));
	}
}
