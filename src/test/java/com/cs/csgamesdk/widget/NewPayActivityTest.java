package com.cs.csgamesdk.widget;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cs.csgamesdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class NewPayActivityTest {

	@Test
	public void payPagesOpen() {
		Intent order = new Intent().putExtra("total_fee", "6").putExtra("userName", "alice1")
				.putExtra("server", "1").putExtra("game", "demo").putExtra("gameID", "1");
		Activity pay = Robolectric.buildActivity(NewPayActivity.class, order).setup().get();
		assertEquals("alice1", ((TextView) pay.findViewById(R.id.tv_user)).getText().toString());

		Activity result = Robolectric.buildActivity(PayEntryActivity.class,
				new Intent().putExtra("code", "支付成功").putExtra("success", "0")).setup().get();
		result.findViewById(R.id.tv_return).performClick();
		assertTrue(result.isFinishing());
	}
}
