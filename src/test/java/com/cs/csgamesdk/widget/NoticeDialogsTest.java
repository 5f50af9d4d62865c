package com.cs.csgamesdk.widget;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.cs.csgamesdk.R;
import com.cs.csgamesdk.account.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogsTest {

	private static String closesOn(Dialog dialog, int button, int label) {
		dialog.show();
		assertTrue(dialog.isShowing());
		dialog.findViewById(button).performClick();
		assertFalse(dialog.isShowing());
		return ((TextView) dialog.findViewById(label)).getText().toString();
	}

	@Test
	public void noticesCloseOnTheirButtons() {
		Activity host = Robolectric.buildActivity(TestActivity.class).setup().get();
		closesOn(new CSForbidNotice(host), R.id.btn_forbid, R.id.txt_forbid_account);
		assertEquals("恭喜设置密保成功",
				closesOn(new CSSafetyResult(host, "恭喜设置密保成功"), R.id.img_result_back, R.id.cs_bind_text));
		assertEquals("138", closesOn(new CSBindDetailDialog(host, "138", "申诉", "修改"), R.id.btn_back,
				R.id.tv_bind_number));
		assertEquals("开服公告", closesOn(new CSBulletinDialog(host, "开服", "https://example.invalid/n", "<p>维护</p>"),
				R.id.cs_bulletin_close, R.id.txt_bulletin_title));
	}
}
