/*
 * Checks that the password-recovery screens pass the user name on. FindPasswordActivity fills it
 * into both its mobile tab and its e-mail tab, and CSFindPasswordActivity's forgotten-name button
 * opens AccountFindFragment, which lists the saved login history.
 */
package com.cs.csgamesdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.*;

import com.cs.csgamesdk.R;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.widget.CSFindPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void tabsShowTheirFragmentsWithTheUserName() {
		Activity find = Robolectric.buildActivity(FindPasswordActivity.class,
				new Intent().putExtra("userName", "alice1")).setup().get();
		assertEquals("alice1", text(find, R.id.et_mobilefindpwd_username));
		((RadioGroup) find.findViewById(R.id.cs_findpwd_rgroup)).check(R.id.cs_findpwd_accountfindpwd);
		// Switching the radio group changes fragments through the main looper, so the looper is
		// idled before the e-mail tab's field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("alice1", text(find, R.id.et_emailfindpwd_username));
	}

	@Test
	public void forgetNameOpensTheAccountList() {
		Activity find = Robolectric.buildActivity(CSFindPasswordActivity.class,
				new Intent().putExtra("username", "alice1")).setup().get();
		// The account is saved to csloginhistory, the file whose entries the opened list is
		// expected to show, before the click that opens it.
		CommonUtil.saveLoginAccount(RuntimeEnvironment.getApplication(), "bobby2", "pass222", "csloginhistory");
		find.findViewById(R.id.im_forget_name).performClick();
		Intent started = shadowOf(find).getNextStartedActivity();
		assertEquals(AccountFindFragment.class.getName(), started.getComponent().getClassName());
		// AccountFindFragment is started as an activity, so it is built from the intent the click
		// sent.
		ListView list = (ListView) Robolectric.buildActivity(AccountFindFragment.class, started).setup().get()
				.findViewById(R.id.lv_accountfind_account);
		assertEquals("bobby2",
				((TextView) list.getChildAt(0).findViewById(R.id.txt_loginaccount_username)).getText().toString());
	}
}
