/*
 * Helpers shared by the Robolectric tests below. They set up accounts, codes and sessions by
 * sending HTTP requests straight to the test server, and they start or log in the SDK the way a
 * game would. The SDK answers on background threads and posts its results to the main looper, so
 * await repeatedly drains that looper and re-checks a condition. login calls register, initSdk and
 * await in that order, then reads the session id the SDK stored.
 */
package com.cs.csgamesdk.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.LoginUtils;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test helper: waits for the SDK's background requests while running the main looper, and talks
 * to the stand-in server (which mvn test starts) directly for set-up.
 */
public final class StandIn {

	private StandIn() {
	}

	/** Runs the main looper until the condition holds, at most 20 s. */
	public static void await(Callable<Boolean> condition) throws Exception {
		// The deadline is wall-clock time because the SDK's requests run on real threads, which
		// idling the looper does not advance.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling first delivers any callbacks the background threads posted since the last
			// pass, so the condition sees them; the condition is always checked at least once,
			// even past the deadline.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// The timeout check comes after the condition, so a condition that becomes true on the
			// last pass still passes instead of failing.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** POSTs a form to the stand-in and answers the body. */
	public static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		// setDoOutput makes the request a POST; the form is written exactly as given, so callers
		// must pass values that need no encoding.
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return read(c);
	}

	/** The last code the stand-in sent to a phone or e-mail. */
	public static String code(String target) throws Exception {
		// Used for both phone numbers and e-mail addresses, even though the query parameter is
		// named phone.
		return read((HttpURLConnection) new URL("http://sdk.example/__codes?phone=" + target).openConnection());
	}

	/** Registers an account on the stand-in. */
	public static void register(String user, String password) throws Exception {
		post("https://sdk.example/h5/register.php", "username=" + user + "&password=" + password);
	}

	/** Starts the SDK for a game the way M9377ChannelAPI.init does. */
	public static void initSdk(Activity game, String gameKey) {
		GameParams params = new GameParams();
		params.setGameId("1");
		params.setGame(gameKey);
		params.setReferer("9377");
		params.setUnion("0");
		CSGameSDK.defaultSDK().init(game, params);
	}

	public static String login(Activity game, String gameKey, String user, String password) throws Exception {
		register(user, password);
		initSdk(game, gameKey);
		final boolean[] done = new boolean[1];
		// onFailure does nothing, so a refused login shows up as the 20 s timeout in await rather
		// than as a distinct failure.
		LoginUtils.login(game, user, password, new CSCallback<LoginResponse>() {
			public void onSuccess(int code, LoginResponse data) {
				done[0] = true;
			}

			public void onFailure() {
			}
		});
		await(() -> done[0]);
		// Advances the looper clock 4 s so that delayed work posted after login, such as the float
		// icon other tests find in the decor view, has run before the caller continues.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// Returns "" when no sid preference was stored.
		return SharedPreferenceUtil.getPreference(game, "sid", "");
	}

	/** The stand-in's user info for a session (its own answer, read as JSON). */
	public static JSONObject userInfo(String sessionId) throws Exception {
		return new JSONObject(post("https://sdk.example/api/user_info_jsonp.php", "session_id=" + sessionId));
	}

	/** The latest shown dialog of that type that is still showing, else null. */
	public static <T extends Dialog> T dialog(Class<T> type) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Walks back from the newest shown dialog, so the most recent match wins; dismissed
		// dialogs stay in the shown list, hence the isShowing check.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
				return type.cast(shown.get(i));
			}
		}
		return null;
	}

	private static String read(HttpURLConnection c) throws Exception {
		// getInputStream throws for HTTP error statuses, so a failing request fails the test
		// instead of returning an error body.
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString("UTF-8");
		}
	}
}
