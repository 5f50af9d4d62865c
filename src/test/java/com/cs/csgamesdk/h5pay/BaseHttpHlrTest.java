/*
 * Exercises BaseHttpHlr through a small subclass that records each outcome as text. An HTTPS GET
 * must succeed with a ten-digit body and send nothing to the handler. A GET to an unknown host
 * must reach onFailure and also post one failure message to the handler. A POST must deliver its
 * params.
 */
package com.cs.csgamesdk.h5pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cs.csgamesdk.testing.StandIn;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseHttpHlrTest {

	/** A request as an SDK user writes one. */
	static class TimeHlr extends BaseHttpHlr<String> {
		/**
		 * Each outcome becomes one string, so one assertion covers both the status and the body,
		 * or the error.
		 */
		final List<String> answers = new ArrayList<String>();

		TimeHlr(Context context, String url) {
			super(context, url);
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			answers.add(statusCode + " " + new String(responseBody));
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			answers.add("failed " + error);
		}
	}

	@Test
	public void getOverHttpsWithTheSdkTrustStoreAndFailureMessageForUnknownHost() throws Exception {
		List<Message> messages = new ArrayList<Message>();
		// Bound to the main looper to catch what BaseHttpHlr posts. Message.obtain(msg) copies
		// each one, because the original is recycled after handleMessage returns.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		};
		TimeHlr ok = new TimeHlr(RuntimeEnvironment.getApplication(), "https://sdk.example/h5/timestamp.php");
		ok.setHandler(handler);
		ok.get();
		StandIn.await(() -> !ok.answers.isEmpty());
		// A success looks like "200 " followed by exactly ten digits.
		assertTrue(ok.answers.get(0), ok.answers.get(0).matches("200 \\d{10}"));
		// A success posts nothing to the handler.
		assertTrue(messages.isEmpty());

		TimeHlr bad = new TimeHlr(RuntimeEnvironment.getApplication(), "https://jobsd-unknown.invalid/h5/timestamp.php");
		bad.setHandler(handler);
		bad.get();
		StandIn.await(() -> !messages.isEmpty());
		assertTrue(bad.answers.get(0), bad.answers.get(0).contains("UnknownHostException"));
		// A failure posts what 0, arg1 5000 and the network-error text as obj.
		assertEquals(0, messages.get(0).what);
		assertEquals(5000, messages.get(0).arg1);
		assertEquals("网络请求失败，请检查网络是否正常", messages.get(0).obj);
	}

	@Test
	public void postSendsItsParams() throws Exception {
		TimeHlr group = new TimeHlr(RuntimeEnvironment.getApplication(), "http://wvw.sdk-host.example/api/qq_group.php");
		RequestParams params = new RequestParams();
		params.put("game", "jobsd_game");
		group.post(params);
		StandIn.await(() -> !group.answers.isEmpty());
		// The expected body comes from posting the same param to the same endpoint separately.
		assertEquals("200 " + StandIn.post("http://wvw.sdk-host.example/api/qq_group.php", "game=jobsd_game"),
				group.answers.get(0));
	}
}
