/*
 * Robolectric tests of NewPayActivity, the pay centre, which open() starts with a fixed 10-yuan
 * order. The first test registers a user, marks the Alipay app as installed and records
 * CSGameSDK.paycallback results in a list. It then checks, in order: the amount and pay ways
 * shown, a WeChat attempt that ends in an unavailable toast, the problem link, an Alipay attempt
 * answered as unpaid, and a second one answered as paid. For each Alipay attempt entry() follows
 * the result to PayEntryActivity. The second test sets a game discount and checks how the
 * discounted price is shown.
 */
package com.cs.csgamesdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cs.csgamesdk.entity.PayResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.testing.StandIn;
import com.cs.csgamesdk.util.ACache;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewPayActivityPayFlowTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * paycallback is static, so this list collects results across every pay activity the test
	 * opens, in call order.
	 */
	private final List<String> results = new ArrayList<String>();

	@Test
	public void payCentreShowsWaysThenWeChatStaysUnpaidAndAlipayFailsOrSucceeds() throws Exception {
		// The modulo keeps eight digits of the clock, so the user name is "jobsd" plus at most
		// eight digits.
		String user = "jobsd" + System.currentTimeMillis() % 100000000;
		StandIn.register(user, "pass111");
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		// Installing a package under this name makes the package manager report the Alipay app as
		// present.
		shadowOf(app.getPackageManager()).installPackage(alipay); // the device has the Alipay app
		CSGameSDK.paycallback = new CSCallback<PayResponse>() {
			public void onSuccess(int code, PayResponse data) { results.add("success " + code); }
			public void onFailure() { results.add("failure"); }
		};

		NewPayActivity pay = open(user, "g1");
		// "10元" comes from the total_fee extra "10", and "s1区" from the server extra "s1".
		StandIn.await(() -> "10元".equals(text(pay, "tv_amount")) && "s1区".equals(text(pay, "tv_service")));
		// Without a discount the discount label stays hidden.
		assertEquals(View.GONE, view(pay, "tv_discount").getVisibility());
		assertEquals(View.VISIBLE, view(pay, "ly_wx").getVisibility());
		assertEquals(View.VISIBLE, view(pay, "ly_zfb").getVisibility());

		view(pay, "cs_pay_wxpay").performClick(); // order, SwiftPass gateway prepay, then the plug-in
		// The WeChat attempt must end in the unavailable toast, start no activity and leave the
		// pay callback uncalled.
		StandIn.await(() -> ShadowToast.showedToast("微信支付不可用"));
		assertEquals("微信", text(pay, "cs_pay_mode"));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(results.isEmpty());

		view(pay, "txt_problem").performClick();
		// getNextStartedActivity also consumes the intent, so the Alipay step below sees only its
		// own start.
		assertEquals(CSProblemWebView.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		view(pay, "cs_pay_alipay").performClick(); // PayTask answers unpaid
		// PayTask answers 6001 unless a result was set, so this attempt fails: the callback gets
		// one failure, the pay centre finishes, and the result screen gets success "1" and shows
		// the failure icon.
		PayEntryActivity failed = entry("支付失败", "1");
		assertEquals("[failure]", results.toString());
		assertTrue(pay.isFinishing());
		assertEquals(View.VISIBLE, view(failed, "img_login_dnsuccess").getVisibility());
		view(failed, "tv_return").performClick();
		assertTrue(failed.isFinishing());

		NewPayActivity again = open(user, "g1");
		// Status 9000 is used by exactly one pay call; PayTask clears it afterwards.
		PayTask.setNextResult("resultStatus={9000};memo={};result={success=\"true\"}");
		view(again, "cs_pay_alipay").performClick();
		PayEntryActivity paid = entry("支付成功", "0");
		// The success with code 1 comes after the earlier failure, and the list shows both in
		// order.
		assertEquals("[failure, success 1]", results.toString());
		assertEquals(View.VISIBLE, view(paid, "img_login_success").getVisibility());
		view(paid, "btn_return").performClick();
		assertTrue(paid.isFinishing());
	}

	@Test
	public void payCentreShowsTheGamesDiscount() throws Exception {
		StandIn.post("http://sdk.example/__discount", "game=g8&discount=8");
		NewPayActivity pay = open("jobdisc", "g8");
		// An 8 discount (8折) on the 10-yuan order shows 8元, since 10 × 8 / 10 = 8.
		StandIn.await(() -> "8元".equals(text(pay, "tv_discount_amount")));
		assertEquals("8折:", text(pay, "tv_discount"));
		assertEquals("10元", text(pay, "tv_amount"));
		// The original amount stays visible but struck through.
		assertTrue((((TextView) view(pay, "tv_amount")).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("0", ACache.get(pay).getAsString("pay"));
	}

	private NewPayActivity open(String user, String game) {
		Intent intent = new Intent(app, NewPayActivity.class);
		// Every test pay uses a 10-yuan fee on server s1 with gameID "1"; only the user and game
		// vary.
		intent.putExtra("total_fee", "10");
		intent.putExtra("userName", user);
		intent.putExtra("server", "s1");
		intent.putExtra("game", game);
		intent.putExtra("gameID", "1");
		intent.putExtra("extra_info", "role1");
		intent.putExtra("app_name", "demo");
		return Robolectric.buildActivity(NewPayActivity.class, intent).setup().get();
	}

	/** Waits for the result screen NewPayActivity starts and opens it. */
	private PayEntryActivity entry(String code, String success) throws Exception {
		// A one-element array carries the intent out of the lambda, which can capture only
		// effectively final locals. The assignment is needed because getNextStartedActivity
		// removes the intent it returns.
		Intent[] started = new Intent[1];
		StandIn.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(PayEntryActivity.class.getName(), started[0].getComponent().getClassName());
		// In this flow success "1" comes with the failure screen and "0" with the success screen.
		assertEquals(success, started[0].getStringExtra("success"));
		PayEntryActivity entry = Robolectric.buildActivity(PayEntryActivity.class, started[0]).setup().get();
		assertEquals(code, text(entry, "tv_pay_success"));
		return entry;
	}

	private static View view(Activity a, String id) {
		return a.findViewById(ResourceUtil.getId(a, id));
	}

	private static String text(Activity a, String id) {
		return ((TextView) view(a, id)).getText().toString();
	}
}
