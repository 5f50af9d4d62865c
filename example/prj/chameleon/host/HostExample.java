/*
 * Drives the channel plug-in end to end inside a Robolectric test. It first registers the player
 * account over HTTP, then builds a bare Activity to stand as the game. It then configures and
 * inits M9377ChannelAPI, fills in and submits the login dialog, and runs buy, uploadUserData,
 * logout, exit and onDestroy in that order. Every plug-in callback goes through the one cb field,
 * which raises the shared calls counter that waitForCallbacks polls. Each wait therefore names a
 * running total since init, not a count for a single step.
 */
package prj.chameleon.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cs.csgamesdk.util.ResourceUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.m9377.M9377ChannelAPI;

/**
 * The channel host's part, under Robolectric: loads the plug-in with a config, then init, login (a
 * player types name and password into the login dialog), buy, uploadUserData, logout and exit,
 * printing each callback. Run: mvn -B test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	/**
	 * Total callbacks received so far from every API call; it only grows, so each wait compares
	 * against a cumulative number.
	 */
	private int calls;

	private final IDispatcherCb cb = new IDispatcherCb() {
		@Override
		public void onFinished(int code, JSONObject data) {
			calls++;
			System.out.println("callback " + code + " " + data);
		}
	};

	/** Runs the main looper until the plug-in has called back n times in all. */
	private void waitForCallbacks(int n) throws InterruptedException {
		// Idles the Robolectric main looper so posted callbacks run on this thread, sleeping 20 ms
		// between rounds to let background network work progress; after 1000 rounds (about 20 s)
		// it gives up silently instead of failing the test.
		for (int i = 0; i < 1000 && calls < n; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void run() throws Exception {
		// The player's account, made earlier on the SDK's server.
		HttpURLConnection conn = (HttpURLConnection) new URL("https://sdk.example/h5/register.php").openConnection();
		// setDoOutput turns the request into a POST whose body is the form written below.
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write("username=player1&password=secret1".getBytes("UTF-8"));
		}
		// Reading the response is what makes the request complete; the body itself is discarded.
		conn.getInputStream().close();

		// setup() takes the Activity through create, start and resume, so it can host dialogs and
		// start other activities.
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		M9377ChannelAPI api = new M9377ChannelAPI();
		api.config.appID = "1001";
		api.config.appKey = "demo";
		// The second argument is false; cb receives init's result, which counts toward the totals
		// waited for below.
		api.init(game, false, cb);

		api.login(game, cb, null);
		// getLatestDialog returns the most recently shown dialog, which is expected to be the
		// login dialog opened by the call above; its fields are filled in the way a player would.
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(ResourceUtil.getId(game, "et_login_username"))).setText("player1");
		((EditText) login.findViewById(ResourceUtil.getId(game, "et_login_password"))).setText("secret1");
		// Clicking the login button submits the typed fields; a total of 2 callbacks then covers
		// init and login.
		login.findViewById(ResourceUtil.getId(game, "btn_login_login")).performClick();
		waitForCallbacks(2);

		api.buy(game, "order-1", "role-1", "hero", "s1", "60 gems", "gems60", "", 1, 600, "", cb);
		// buy is checked through the Activity it starts rather than through cb; Robolectric
		// records the started Intent so its component and "url" extra can be printed.
		Intent pay = shadowOf(game).getNextStartedActivity();
		System.out.println("buy opened " + pay.getComponent().getShortClassName() + " " + pay.getStringExtra("url"));

		api.uploadUserData(game, new JSONObject("{\"action\":1,\"serverID\":\"s1\"}"));
		api.logout(game, cb);
		// Waiting for a total of 3 lets logout's callback arrive before exit and onDestroy run.
		waitForCallbacks(3);
		api.exit(game, cb);
		api.onDestroy(game);
	}
}
