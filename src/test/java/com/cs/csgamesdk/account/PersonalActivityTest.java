package com.cs.csgamesdk.account;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.TextView;

import com.cs.csgamesdk.R;
import com.cs.csgamesdk.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

	@Test
	public void securityCentreOpensBindDialogsAndQuestionPickerFillsIn() {
		PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		int[] rows = { R.id.cs_ly_security_mobile, R.id.cs_ly_security_email, R.id.cs_ly_security_question };
		Class<?>[] binds = { BindPhoneDialog.class, BindEmailDialog.class, BindQuestionDialog.class };
		for (int i = 0; i < rows.length; i++) {
			page.findViewById(R.id.cs_account_security).performClick();
			Dialog security = ShadowDialog.getLatestDialog();
			assertEquals(CSSecurity.class, security.getClass());
			security.findViewById(rows[i]).performClick(); // nothing bound yet
			assertFalse(security.isShowing());
			assertEquals(binds[i], ShadowDialog.getLatestDialog().getClass());
		}
		Dialog bind = ShadowDialog.getLatestDialog();
		bind.findViewById(R.id.img_bind_questionoptions).performClick();
		Dialog picker = ShadowDialog.getLatestDialog(); // CS_QuestionDialog
		picker.findViewById(R.id.lly_question3).performClick();
		assertFalse(picker.isShowing());
		assertEquals("我最喜欢的物品的名称？", ((TextView) bind.findViewById(R.id.txt_bind_question)).getText().toString());

		page.findViewById(R.id.modifypwd).performClick();
		assertEquals(ModifyPasswordDialog.class, ShadowDialog.getLatestDialog().getClass());
	}
}
