package com.cs.csgamesdk.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** POSTs a form to the stand-in and answers the body. */
	public static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return read(c);
	}

	/** The last code the stand-in sent to a phone or e-mail. */
	public static String code(String target) throws Exception {
		return read((HttpURLConnection) new URL("http://sdk.example/__codes?phone=" + target).openConnection());
	}

	/** Registers an account on the stand-in. */
	public static void register(String user, String password) throws Exception {
		post("https://sdk.example/h5/register.php", "username=" + user + "&password=" + password);
	}

	private static String read(HttpURLConnection c) throws Exception {
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString("UTF-8");
		}
	}
}
