/*
 * Presses each demo button on TestActivity and checks which dialog or Activity it opens. It also
 * checks that the pay-centre and payment-method dialogs leave exactly one method ticked. The click
 * helper finds the buttons as siblings after the title view, by index.
 */
package com.cs.csgamesdk.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cs.csgamesdk.R;
import com.cs.csgamesdk.text.dialog.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	/**
	 * JUnit builds a new test instance for each method, so every test gets a fresh Activity.
	 */
	private final TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();

	/**
	 * n counts buttons from 0. The return value is whichever dialog was shown last, which is stale
	 * for a button that starts an Activity.
	 */
	private Dialog click(int n) {
		// detailsview: the title, then the eight buttons
		((ViewGroup) activity.findViewById(R.id.titlename).getParent()).getChildAt(n + 1).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void eachButtonShowsItsScreen() {
		Class<?>[] shown = { Success_PayDialog.class, Pay_CenterDialog.class, Login_SuccessDialog.class,
				Toast_SuccessDialog.class, Phone_LoginDialog.class, LoginDialog.class, Register_Dialog.class };
		// Buttons 0 to 6 must each show a dialog of the class at the same index.
		for (int i = 0; i < shown.length; i++) {
			Dialog dialog = click(i);
			assertEquals(shown[i], dialog.getClass());
			assertTrue(dialog.isShowing());
		}
		// Button 7 starts PersonalActivity rather than showing a dialog.
		click(7);
		assertEquals(PersonalActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		click(0).findViewById(R.id.tv_return).performClick(); // pay success: return closes the screen
		assertTrue(activity.isFinishing());
	}

	@Test
	public void payCenterKeepsOneMethodChecked() {
		Dialog pay = click(1);
		CheckBox wx = pay.findViewById(R.id.cs_pay_wxpay), ali = pay.findViewById(R.id.cs_pay_alipay),
				platform = pay.findViewById(R.id.cs_pay_platform), union = pay.findViewById(R.id.cs_pay_yinglian);
		// Alipay, then WeChat, then WeChat again: clicking the already ticked box must leave it
		// ticked, untick the other three and set the mode label to 微信.
		ali.performClick();
		wx.performClick();
		wx.performClick();
		assertTrue(wx.isChecked());
		assertFalse(ali.isChecked() || platform.isChecked() || union.isChecked());
		assertEquals("微信", ((TextView) pay.findViewById(R.id.cs_pay_mode)).getText().toString());

		// Picking ems, reopening the picker and picking zfb must leave only zfb ticked.
		PaymentMethodDialog picker = new PaymentMethodDialog(activity, v -> { });
		picker.show();
		picker.findViewById(R.id.ck_ems).performClick();
		picker.show();
		picker.findViewById(R.id.ck_zfb).performClick();
		assertTrue(((CheckBox) picker.findViewById(R.id.ck_zfb)).isChecked());
		assertFalse(((CheckBox) picker.findViewById(R.id.ck_ems)).isChecked());
	}
}
