/*
 * Robolectric tests of the account centre's security window (CSSecurity) and the bind dialogs it
 * opens. The first test logs in a fresh user and then binds phone, security question and e-mail in
 * turn. For each, it reopens CSSecurity through openSecurity, confirms through the CSSafetyResult
 * window that result() reads and closes, and checks the info StandIn.userInfo returns for the
 * session. The second test ends the session before an e-mail bind and checks that the refusal
 * toast appears, the dialog stays and no result window opens. The helpers find views by resource
 * name, so each id string must match a layout id.
 */
package com.cs.csgamesdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cs.csgamesdk.account.PersonalActivity;
import com.cs.csgamesdk.testing.StandIn;
import com.cs.csgamesdk.text.dialog.CS_QuestionDialog;
import com.cs.csgamesdk.util.ResourceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CSSecurityTest {

	@Test
	public void bindsPhoneQuestionAndEmailFromTheSecurityCentre() throws Exception {
		// The tag is the clock's last nine digits without leading zeros, for example "42".
		String tag = String.valueOf(System.currentTimeMillis() % 1000000000L);
		// The %09d pads the tag back to nine digits, so the phone is always 11 digits: tag 42
		// gives 13000000042.
		String user = "jobsc_sec" + tag, phone = "13" + String.format("%09d", Long.parseLong(tag));
		String email = "jobsc" + tag + "@mail.example";
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// The session id returned here is what the later userInfo checks read.
		String sid = StandIn.login(game, "jobsc", user, "pass111");
		PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class,
				new Intent(game, PersonalActivity.class)).setup().get();

		click(openSecurity(personal), "cs_ly_security_mobile");
		BindPhoneDialog bindPhone = StandIn.dialog(BindPhoneDialog.class);
		type(bindPhone, "et_bindphone_phonenumber", phone);
		// This button only asks for a validation code; the test waits for the "sent" toast before
		// reading the code for this phone.
		click(bindPhone, "btn_bindphone_validatecode");
		StandIn.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		type(bindPhone, "et_bindphone_validate", StandIn.code(phone));
		click(bindPhone, "btn_bindphone_bind");
		// result() waits for the result window, returns its text and closes it, so the next
		// openSecurity starts with no result window in front.
		assertEquals("恭喜绑定手机成功", result());
		assertEquals(phone, StandIn.userInfo(sid).getString("PHONE"));

		click(openSecurity(personal), "cs_ly_security_question");
		BindQuestionDialog bindQuestion = StandIn.dialog(BindQuestionDialog.class);
		type(bindQuestion, "et_bind_answer", "jobsc"); // an answer but no question picked yet
		click(bindQuestion, "btn_bindquestion_bind");
		// The toast asks the user to choose a question: an answer alone is refused before any
		// request.
		assertEquals("请选择一个问题", ShadowToast.getTextOfLatestToast());
		click(bindQuestion, "img_bind_questionoptions");
		// Choosing the second option in CS_QuestionDialog fills txt_bind_question with that
		// question's text, which the next line checks.
		click(StandIn.dialog(CS_QuestionDialog.class), "lly_question2");
		assertEquals("我最喜欢的运动员是谁？", ((TextView) view(bindQuestion, "txt_bind_question")).getText().toString());
		type(bindQuestion, "et_bind_answer", "jobsc");
		click(bindQuestion, "btn_bindquestion_bind");
		assertEquals("恭喜设置密保成功", result());
		// Success is reported twice, once in the result window and once as a toast.
		assertEquals("设置密保成功", ShadowToast.getTextOfLatestToast());
		assertTrue(StandIn.userInfo(sid).getBoolean("bind_question"));
		click(openSecurity(personal), "cs_ly_security_question"); // set, though no e-mail is bound yet
		// Once a question is set, the entry opens CSBindDetailDialog showing the chosen question
		// instead of BindQuestionDialog again.
		assertEquals("您设置的密保：我最喜欢的运动员是谁？", text(StandIn.dialog(CSBindDetailDialog.class), "tv_bind_number"));

		click(openSecurity(personal), "cs_ly_security_email");
		BindEmailDialog bindEmail = StandIn.dialog(BindEmailDialog.class);
		type(bindEmail, "et_bind_email", email);
		click(bindEmail, "btn_bindemail_bind");
		assertEquals("恭喜绑定邮箱成功", result());
		JSONObject info = StandIn.userInfo(sid);
		assertEquals(email, info.getString("EMAIL"));

		CSSecurity security = openSecurity(personal);
		// With all three bound, every label carries its bound or set suffix in parentheses.
		assertEquals("密保手机(已绑定)", text(security, "tv_security_mobile"));
		assertEquals("密保问题(已设置)", text(security, "tv_security_question"));
		assertEquals("密保邮箱(已绑定)", text(security, "tv_security_email"));
		click(security, "cs_ly_security_mobile");
		CSBindDetailDialog detail = StandIn.dialog(CSBindDetailDialog.class);
		// For a bound phone, the detail dialog shows the number and the account name.
		assertEquals("您绑定的手机：" + phone, text(detail, "tv_bind_number"));
		assertEquals("您的帐号：" + user, text(detail, "tv_username"));
	}

	@Test
	public void refusedEmailBindKeepsTheDialogAndShowsWhy() throws Exception {
		String user = "jobsc_em" + System.currentTimeMillis() % 1000000000L;
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		String sid = StandIn.login(game, "jobsc", user, "pass111");
		PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class,
				new Intent(game, PersonalActivity.class)).setup().get();
		click(openSecurity(personal), "cs_ly_security_email");
		BindEmailDialog bindEmail = StandIn.dialog(BindEmailDialog.class);
		// Logging the session out first makes the bind request come back refused.
		StandIn.post("https://sdk.example/h5/login.php", "do=logout&session_id=" + sid); // the session ends
		type(bindEmail, "et_bind_email", user + "@mail.example");
		click(bindEmail, "btn_bindemail_bind");
		// The toast asks the user to log in first.
		StandIn.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

		// On refusal the bind dialog is kept so the user can retry, and no result window is
		// opened.
		assertTrue(bindEmail.isShowing());
		assertNull(StandIn.dialog(CSSafetyResult.class));
	}

	/** Taps the security entry of the account centre and waits for the user info to be shown. */
	private static CSSecurity openSecurity(PersonalActivity personal) throws Exception {
		personal.findViewById(ResourceUtil.getId(personal, "cs_account_security")).performClick();
		CSSecurity security = StandIn.dialog(CSSecurity.class);
		// The question label gets a parenthesised status, such as 密保问题(已设置), only once the user
		// info has arrived; a "(" therefore marks the window as filled in.
		StandIn.await(() -> text(security, "tv_security_question").contains("("));
		return security;
	}

	/** Waits for the result window, closes it and answers its text. */
	private static String result() throws Exception {
		// The window is fetched again after the wait because the lambda cannot hand back the
		// dialog it found.
		StandIn.await(() -> StandIn.dialog(CSSafetyResult.class) != null);
		CSSafetyResult result = StandIn.dialog(CSSafetyResult.class);
		String text = text(result, "cs_bind_text");
		click(result, "img_result_back");
		return text;
	}

	private static View view(Dialog d, String id) {
		return d.findViewById(ResourceUtil.getId(d.getContext(), id));
	}

	private static void click(Dialog d, String id) {
		view(d, id).performClick();
	}

	private static void type(Dialog d, String id, String text) {
		((TextView) view(d, id)).setText(text);
	}

	private static String text(Dialog d, String id) {
		return ((TextView) view(d, id)).getText().toString();
	}
}
