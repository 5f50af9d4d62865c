/*
 * One Robolectric test: a CSForbidNotice shown on a TestActivity is dismissed when its btn_forbid
 * button is clicked.
 */
package com.cs.csgamesdk.widget;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;

import com.cs.csgamesdk.R;
import com.cs.csgamesdk.account.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogsTest {

	@Test
	public void forbidNoticeClosesOnItsButton() {
		Activity host = Robolectric.buildActivity(TestActivity.class).setup().get();
		Dialog dialog = new CSForbidNotice(host);
		dialog.show();
		assertTrue(dialog.isShowing());
		// This button is the only way out that the test checks.
		dialog.findViewById(R.id.btn_forbid).performClick();
		assertFalse(dialog.isShowing());
	}
}
